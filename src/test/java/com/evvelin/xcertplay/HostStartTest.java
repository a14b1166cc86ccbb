package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.orchestration.SessionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.SegmentedCipherStream;

/** The launcher forwards into the single host window, which builds its views and hands later starts on. */
@RunWith(RobolectricTestRunner.class)
public class HostStartTest {
    static final String AUTO = "com.coastplay.AUTO_CONNECT_SELECTED_PHONE";

    static Intent forward(Intent start) {
        Activity launcher = Robolectric.buildActivity(DiPlayActivity.class, start).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The permissions a session start asks for, granted. */
    static void grantSessionPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.POST_NOTIFICATIONS", "android.permission.RECORD_AUDIO");
    }

    @Test
    public void launcherForwardsAndHostShowsItsWindow() {
        Intent forwarded = forward(new Intent().putExtra(AUTO, PhoneBluetoothReceiver.AUTO_CONNECT_VALUE));
        assertEquals(CarPlayHostActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(forwarded.getBooleanExtra("com.coastplay.SINGLE_WINDOW_SCREENS", false));
        assertEquals("true", forwarded.getStringExtra(AUTO));

        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class, forwarded).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(host, ActivityHolder.hostActivity.get());
        assertSame(host.rootLayout, ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(host.screenController);
        assertEquals(View.VISIBLE, host.connectionMonitor.getVisibility());
        assertTrue(((android.widget.TextView) host.retryButton).getText().toString().endsWith(host.getString(R.string.retry_carplay_connection)));
    }

    @Test
    public void launcherHandsAStartToTheLiveHost() {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        forward(new Intent().putExtra("page", "connection"));
        assertEquals("connection", host.pendingIntent.getStringExtra("page"));
        // Not taken up within 1500 ms: the host routes it itself and opens that page over the window.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertNull(host.pendingIntent);
        assertNotNull(host.screenController.screenSession);
    }

    /** A wired and a wireless start from the launcher: past their first statuses, in the session service, and a bound wheel key goes to the phone. */
    @Test(timeout = 30000)
    public void sessionsRunInTheServiceAndTakeTheBoundWheelKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A window another test left open is not a live host here.
        ActivityHolder.hostActivity = new java.lang.ref.WeakReference<>(null);
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> thrown.add(error));
        grantSessionPermissions();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, CarPlayVpnService.class));
        WheelKeyService keys = Robolectric.setupService(WheelKeyService.class);
        keys.onServiceConnected();
        WheelMapPrefs.saveBinding(app, WheelKey.MEDIA_PLAY_PAUSE, new ProtocolVersion(KeyEvent.KEYCODE_F7, 0, ""));
        for (boolean wireless : new boolean[]{false, true}) {
            app.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("wireless_enabled", wireless).commit();
            ActivityController<CarPlayHostActivity> window = Robolectric.buildActivity(CarPlayHostActivity.class,
                    forward(new Intent().putExtra(AUTO, PhoneBluetoothReceiver.AUTO_CONNECT_VALUE))).setup();
            SessionController controller = window.get().orchestrator;
            while (window.get().carPlayStatus == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Intent started;
            do started = shadowOf(app).getNextStartedService(); while (!started.getComponent().getClassName().equals(DiPlaySessionService.class.getName()));
            DiPlaySessionService service = Robolectric.buildService(DiPlaySessionService.class, started).create().startCommand(0, 1).get();
            assertNotNull(shadowOf(service).getLastForegroundNotification());
            if (!wireless) {
                assertSame(controller, keys.session);
                // The phone's end of the AirPlay event channel of the session that came up
                try (ServerSocket phone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                        Socket events = new Socket(InetAddress.getLoopbackAddress(), phone.getLocalPort()); Socket peer = phone.accept()) {
                    byte[] key = new byte[32];
                    AirPlaySession2 session = new AirPlaySession2(events, controller.airPlayConfig, controller.airPlayIdentity, null, null, controller.airPlayMedia);
                    session.eventSocket = events;
                    session.eventCipher = new SegmentedCipherStream(key, key);
                    controller.activeSession = session;
                    assertTrue(keys.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F7)));
                    byte[] sent = new byte[512];
                    int read = peer.getInputStream().read(sent);
                    assertTrue(new String(new SegmentedCipherStream(key, key).decryptChunks(Arrays.copyOf(sent, read)).decrypted, "ISO-8859-1")
                            .contains("hidSendReport"));
                }
            }
            window.pause().stop().destroy();
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) == null) Thread.sleep(20);
            assertEquals(DiPlaySessionService.class.getName(), stopped.getComponent().getClassName());
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), thrown);
    }

    @Test
    public void hostButtonsDoWhatTheirLabelsSay() {
        grantSessionPermissions();
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class, forward(new Intent())).create().get();
        // After a stopped session, "Retry CarPlay connection" starts a new one.
        host.stopSession();
        assertEquals(View.VISIBLE, host.retryButton.getVisibility());
        host.retryButton.performClick();
        assertNotNull(host.orchestrator);
        assertEquals(2, host.sessionGeneration);
        // "Connect your iPhone" queues a start behind the session wait; "Connect now" shows, skips it and starts at once.
        host.stopSession();
        for (int i = 0; i < host.blurLayout.getChildCount(); i++) {
            View child = host.blurLayout.getChildAt(i);
            if (child instanceof FittingTextView && ((FittingTextView) child).getText().toString().equals(host.getString(R.string.connect_phone))) child.performClick();
        }
        assertEquals(View.VISIBLE, host.styler.waitAction.getVisibility());
        host.styler.waitAction.performClick();
        assertFalse(host.sessionWaitPending);
        assertEquals(View.GONE, host.styler.waitAction.getVisibility());
        assertEquals(3, host.sessionGeneration);
        // Three fingers on the window (the gesture's default) open the quick menu.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 * (i + 1);
            at[i].y = 100;
        }
        host.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                3, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertTrue(host.quickMenuOpen);
        assertEquals(View.VISIBLE, host.carPlayView.getVisibility());
    }

    /** "Connect your iPhone" while a session runs, Settings' "Connect with USB" and "Reset CarPlay Wi-Fi" (a group left over). */
    @Test
    public void connectionRowsStartTheHostsSession() {
        grantSessionPermissions();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, CarPlayVpnService.class));
        ActivityController<CarPlayHostActivity> window = Robolectric.buildActivity(CarPlayHostActivity.class, forward(new Intent())).create();
        CarPlayHostActivity host = window.get();
        // "Connect now" goes once the queued start finds the session running.
        SettingsScreensTest.find(host.blurLayout, FittingTextView.class, host.getString(R.string.connect_phone)).performClick();
        assertEquals(View.VISIBLE, host.styler.waitAction.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, host.styler.waitAction.getVisibility());

        // The row's intent reaches the window, which starts a USB session.
        host.stopSession();
        host.openSettingsPage("home");
        SettingsScreensTest.find(host.screenController.screenSession.activity.container, TextView.class, "Connect with USB").performClick();
        window.newIntent(shadowOf(host).getNextStartedActivity());
        assertNotNull(host.orchestrator);
        assertFalse(host.wirelessMode);
        // Back at home closes the screens; opened again, home shows Disconnect while the session runs and the
        // connect rows once it ended while they were closed.
        host.navigateBack();
        host.openSettingsPage("home");
        assertNotNull(SettingsScreensTest.find(host.screenController.screenSession.activity.container, TextView.class, "Disconnect"));
        host.navigateBack();
        host.stopSession();
        host.openSettingsPage("home");
        assertNull(SettingsScreensTest.find(host.screenController.screenSession.activity.container, TextView.class, "Disconnect"));
        assertNotNull(SettingsScreensTest.find(host.screenController.screenSession.activity.container, TextView.class, "Connect with USB"));
        host.navigateBack();

        // The head unit's Wi-Fi Direct with a group another projection app left behind
        WifiP2pGroup[] group = {new WifiP2pGroup()};
        WifiP2pManager p2p = new WifiP2pManager(null) {
            @Override
            public void requestGroupInfo(Channel channel, GroupInfoListener listener) {
                listener.onGroupInfoAvailable(group[0]);
            }

            @Override
            public void removeGroup(Channel channel, ActionListener listener) {
                group[0] = null;
                listener.onSuccess();
            }
        };
        ((ShadowContextImpl) Shadow.extract(host.getBaseContext())).setSystemService(Context.WIFI_P2P_SERVICE, p2p);
        // The VPN consent was given before; the old group goes, then a wireless session starts.
        ShadowVpnService.setPrepareResult(null);
        host.stopSession();
        host.resetWifiButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(group[0]);
        window.newIntent(shadowOf(host).getNextStartedActivity());
        assertTrue(host.wirelessMode);
        assertNotNull(host.orchestrator);
        // With no group left, Reset CarPlay Wi-Fi starts a wireless session too, also after Back closed the screens.
        host.navigateBack();
        host.stopSession();
        host.wirelessMode = false;
        host.resetWifiButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        window.newIntent(shadowOf(host).getNextStartedActivity());
        assertTrue(host.wirelessMode);
        assertNotNull(host.orchestrator);

        // The setup page's "Connect with USB" starts a USB session, with and without a left-over group.
        host.navigateBack();
        for (WifiP2pGroup left : new WifiP2pGroup[]{new WifiP2pGroup(), null}) {
            group[0] = left;
            host.stopSession();
            host.openSettingsPage("setup");
            SettingsActivity screens = host.screenController.screenSession.activity;
            screens.setupStep = 3;
            screens.refreshUi();
            SettingsScreensTest.find(screens.container, TextView.class, "Connect with USB").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(group[0]);
            window.newIntent(shadowOf(host).getNextStartedActivity());
            assertFalse(host.wirelessMode);
            assertNotNull(host.orchestrator);
        }
    }
}
