package com.evvelin.xcertplay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.airplay.AirPlayMedia;
import com.evvelin.xcertplay.airplay.AirPlayReceiverTest;
import com.evvelin.xcertplay.airplay.AirPlayTcpAccepted;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.orchestration.ConnectionStage;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.SessionState;
import com.evvelin.xcertplay.orchestration.TransportKind;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.TaskDispatcher;

/**
 * The Wi-Fi Direct wireless mode: the car's own group on the preferred 5 GHz band (the next channel when the first is
 * refused), its details handed to the iPhone, its name recorded as owned, and the group removed when the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectStartTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /** Runs the main looper one message at a time (the P2P manager's answers) until the work is done. */
    void runUntilDone(FutureTask<Object> work, Runnable betweenMessages) throws Exception {
        new Thread(work).start();
        while (!work.isDone()) {
            if (!main.isIdle()) main.runOneTask();
            betweenMessages.run();
            Thread.sleep(2);
        }
        work.get();
    }

    @Test
    public void groupIsCreatedHandedToThePhoneAndRemovedAtTheEnd() throws Exception {
        app.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("wifi_p2p_preferred_channel", -5).commit();
        CarPlayVpnService vpn = Robolectric.setupService(CarPlayVpnService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarPlayVpnService.class),
                vpn.onBind(new Intent(app, CarPlayVpnService.class)));
        List<String> log = new CopyOnWriteArrayList<>();
        SessionController controller = new SessionController(app, new SessionConfig(TransportKind.WIRELESS, SettingsHelper.hotspotMode(app)),
                null, null, null, line -> log.add((String) line), Collections.emptyList(), Collections.emptySet());
        controller.stage = ConnectionStage.WIRELESS;
        controller.airPlayConfig = AirPlayReceiverTest.config(false);
        controller.airPlayIdentity = AirPlayIdentity.generate("02:11:22:33:44:55");
        controller.airPlayMedia = new AirPlayMedia(null);
        SessionListener listener = AirPlayReceiverTest.listener();
        // The first channel is refused; once a group forms, the framework reports it on an interface of this machine.
        shadowOf(app.getSystemService(WifiP2pManager.class)).setNextActionFailure(WifiP2pManager.ERROR);
        NetworkInterface groupInterface = null;
        for (NetworkInterface candidate : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(candidate.getInetAddresses())) {
                if (candidate.isUp() && !candidate.isLoopback() && (address instanceof Inet4Address
                        || address instanceof Inet6Address && address.isLinkLocalAddress())) groupInterface = candidate;
            }
        }
        String interfaceName = groupInterface.getName();
        WifiP2pGroup group = new WifiP2pGroup();
        group.setInterface(interfaceName);
        group.setPassphrase("group-passphrase");
        group.setFrequency(5745);

        runUntilDone(new FutureTask<>(() -> {
            controller.prepareHotspot(controller.generation.get(), listener);
            return null;
        }), () -> {
            ConnectionMonitor monitor = controller.wifiDirect;
            if (monitor != null && monitor.groupReady && group.getNetworkName() == null) {
                group.setNetworkName(monitor.ownedSsid);
                shadowOf(monitor.wifiP2pManager).setGroupInfo(monitor.channel, group);
            }
        });

        assertTrue(log.stream().anyMatch(line -> line.startsWith("Wi-Fi P2P create rejected code=0 reason=ERROR")));
        assertTrue(log.indexOf("Wi-Fi P2P create mode=FIXED_5_GHZ frequencyMHz=5180") < log.indexOf("Wi-Fi P2P create mode=FIXED_5_GHZ frequencyMHz=5745"));
        String name = app.getSharedPreferences("xcertplay_airplay", 0).getString("owned_ssid", null);
        assertTrue(name.startsWith("DIRECT-dp"));
        Iap2Frame wifi = (Iap2Frame) new TaskDispatcher(0, controller, SessionController.class, "wifiConfiguration",
                "wifiConfiguration()Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;", 0, 26).invoke();
        ParameterReader body = new ParameterReader(CarPlayCompat.parseParameters(wifi.payload));
        assertEquals(name, body.getString(1));
        assertEquals("group-passphrase", body.getString(2));
        assertEquals(Integer.valueOf(149), body.getUint8(4));
        assertTrue(log.stream().anyMatch(line -> line.startsWith("AirPlay listening on ")));
        // The iPhone's first AirPlay connection over the group records the group as confirmed.
        int generation = controller.generation.get();
        new AirplayControlListener(controller, generation, new SessionState(generation, controller, null)).onEvent(new AirPlayTcpAccepted(generation, false, System.nanoTime()));
        assertTrue(app.getSharedPreferences("diplay_wifi_direct_confirmed", 0).getString("confirmed", "").startsWith("frequency|5745|149|-5|"));

        ConnectionMonitor monitor = controller.wifiDirect;
        runUntilDone(new FutureTask<>(() -> {
            controller.close();
            return null;
        }), () -> {
            if (app.getSharedPreferences("xcertplay_airplay", 0).getString("owned_ssid", null) == null) {
                shadowOf(monitor.wifiP2pManager).setGroupInfo(monitor.channel, null);
            }
        });
        assertNull(app.getSharedPreferences("xcertplay_airplay", 0).getString("owned_ssid", null));
        assertTrue(log.stream().anyMatch(line -> line.startsWith("teardown wifi direct done")));
    }
}
