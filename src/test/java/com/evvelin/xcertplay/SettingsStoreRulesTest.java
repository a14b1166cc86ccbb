package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.AirPlayReceiverTest;
import com.evvelin.xcertplay.network.CarPlayVpnService;

import com.evvelin.xcertplay.network.CarHotspotSavedCredentials;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.update.UpdateReady;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreRulesTest {

    @Test
    public void importedHotspotIsSavedUnderTheKeysTheSessionReadsOnlyWhenNew() {
        SettingsActivity screens = SettingsScreensTest.open("home");
        CarHotspotSavedCredentials car = new CarHotspotSavedCredentials("Car", "secret123", SecurityMode.WPA2);
        new HotspotImportTask(screens, car, 0).run();
        SharedPreferences prefs = screens.getSharedPreferences("xcertplay_airplay", 0);
        assertEquals("Car", prefs.getString("manual_hotspot_ssid", null));
        assertEquals("secret123", prefs.getString("manual_hotspot_passphrase", null));
        assertEquals("MANUAL", prefs.getString("wireless_hotspot_mode", null));
        SettingsHelper.saveHotspotMode(screens, HotspotMode.values()[0]);
        new HotspotImportTask(screens, car, 0).run();
        assertEquals(HotspotMode.values()[0], SettingsHelper.hotspotMode(screens));
    }

    @Test(timeout = 60000)
    public void ultraThemePickedInSettingsGoesToThePhoneFromTheHostStart() throws Exception {
        SettingsActivity screens = SettingsScreensTest.open("settings");
        screens.openCategory(SettingsPage.ULTRA);
        SettingsScreensTest.find(screens.keyedViews.get(screens.getString(R.string.settings_fisker_ultra_theme)), DisclosureButton.class, null).performClick();
        AlertDialog themes = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("DB12 Coupe", themes.getListView().getAdapter().getItem(2).toString());
        shadowOf(themes).clickOnItem(2);
        // The page's master switch, turned off and on again: it stores the flag the theme is gated on.
        Switch ultra = SettingsScreensTest.find(screens.keyedViews.get(screens.getString(R.string.settings_ultra)), Switch.class, null);
        ultra.performClick();
        ultra.performClick();
        Application app = RuntimeEnvironment.getApplication();
        CarPlayVpnService vpn = Robolectric.setupService(CarPlayVpnService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarPlayVpnService.class), vpn.onBind(new Intent(app, CarPlayVpnService.class)));
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
        host.startSession("");
        // AirPlay listens, then the iPhone is sent the session start over iAP2: it names the theme.
        FutureTask<Object> attach = new FutureTask<>(() -> {
            host.orchestrator.attachAirPlay(InetAddress.getLoopbackAddress(), AirPlayReceiverTest.listener(), null);
            return null;
        });
        new Thread(attach).start();
        while (!attach.isDone()) ShadowLooper.idleMainLooper();
        attach.get();
        vpn.teardownAttachment();
        String start = new String(host.orchestrator.outgoing.build().payload, StandardCharsets.ISO_8859_1);
        assertTrue(start, start.contains("19.0") && start.contains("44C9FA31EC"));
    }

    @Test
    public void backgroundDownloadedUpdateIsOfferedOnlyForItsOwnTag() throws Exception {
        SettingsActivity screens = SettingsScreensTest.open("home");
        File apk = File.createTempFile("update", ".apk");
        screens.getSharedPreferences("coastplay_pending_update", 0).edit().putString("ready_tag", "v2")
                .putString("ready_path", apk.getAbsolutePath()).commit();
        new ServerTask(1, screens, new UpdateReady("v1")).run();
        assertEquals(UpdateState.IDLE, screens.updateState);
        new ServerTask(1, screens, new UpdateReady("v2")).run();
        assertEquals(UpdateState.READY, screens.updateState);
        assertEquals(apk, screens.readyApk);
    }
}
