package com.evvelin.xcertplay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvelin.xcertplay.SerialTaskRunner;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.iap2.body.ParameterReader;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.HotspotRequest;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.SoftApConfiguration;

import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskDispatcher;

/** A wireless start: the car's Wi-Fi handed to the iPhone over iAP2 (0x5703), and AirPlay announced on that Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class WirelessStartTest {
    private static Iap2Frame send(HotspotRequest request) {
        SessionController controller = new SessionController(RuntimeEnvironment.getApplication(),
                new SessionConfig(TransportKind.WIRELESS, HotspotMode.MANUAL), null, null, null, null, Collections.emptyList(), Collections.emptySet());
        controller.request = request;
        return (Iap2Frame) new TaskDispatcher(0, controller, SessionController.class, "wifiConfiguration",
                "wifiConfiguration()Lcom/evvelin/xcertplay/iap2/wire/Iap2Frame;", 0, 26).invoke();
    }

    @Test
    public void hotspotDetailsReachThePhone() throws Exception {
        Iap2Frame frame = send(new HotspotRequest("Car AP", "s3cret-pass", SecurityMode.WPA3_TRANSITION, 36));
        assertEquals(0x5703, frame.messageId);
        ParameterReader body = new ParameterReader(CarPlayCompat.parseParameters(frame.payload));
        assertEquals("Car AP", body.getString(1));
        assertEquals("s3cret-pass", body.getString(2));
        assertEquals(Integer.valueOf(3), body.getUint8(3));
        assertEquals(Integer.valueOf(36), body.getUint8(4));
    }

    @Test
    public void openOrUnnamedHotspot() throws Exception {
        Iap2Frame open = send(new HotspotRequest("Car AP", null, SecurityMode.OPEN, 0));
        ParameterReader body = new ParameterReader(CarPlayCompat.parseParameters(open.payload));
        assertEquals("", body.getString(2));
        assertEquals(Integer.valueOf(0), body.getUint8(3));
        assertNull(send(new HotspotRequest("  ", "s3cret-pass", SecurityMode.WPA2, 6)));
    }

    @Test
    public void airPlayIsAnnouncedWhileAttached() {
        CarPlayVpnService service = Robolectric.setupService(CarPlayVpnService.class);
        service.advertise(UsbNetworkTest.CONFIG, AirPlayIdentity.generate("AA:BB:CC:DD:EE:FF"));
        NsdManager nsd = service.getSystemService(NsdManager.class);
        NsdServiceInfo info = shadowOf(nsd).getRegisteredServiceInfo(service.bonjour);
        assertEquals("Car Play", info.getServiceName());
        assertEquals(7000, info.getPort());
        assertEquals("AA:BB:CC:DD:EE:FF", new String(info.getAttributes().get("deviceid")));
        NsdManager.RegistrationListener listener = service.bonjour;
        service.teardownAttachment();
        assertNull(shadowOf(nsd).getRegisteredServiceInfo(listener));
    }

    @Test
    public void airPlayIsAnnouncedOnTheConfiguredPort() {
        CarPlayVpnService service = Robolectric.setupService(CarPlayVpnService.class);
        service.advertise(AirPlayConfig.copy(UsbNetworkTest.CONFIG, null, null, 7100, null, 0, ~128), AirPlayIdentity.generate("AA:BB:CC:DD:EE:FF"));
        assertEquals(7100, shadowOf(service.getSystemService(NsdManager.class)).getRegisteredServiceInfo(service.bonjour).getPort());
    }

    @Test(timeout = 10000)
    public void localHotspotThatStartsTooLateIsClosed() throws Exception {
        LocalHotspotManager hotspot = new LocalHotspotManager(RuntimeEnvironment.getApplication());
        AtomicReference<SerialTaskRunner> request = new AtomicReference<>();
        Thread watcher = new Thread(() -> {
            while (request.get() == null) {
                synchronized (hotspot.monitor) {
                    request.set(hotspot.activeRequest);
                }
            }
        });
        watcher.start();
        assertThrows(IOException.class, () -> hotspot.start(300L));
        watcher.join();
        boolean[] closed = {false};
        SoftApConfiguration config = new SoftApConfiguration.Builder().build();
        new HotspotCallback(hotspot, request.get()).onStarted(hotspot.wifiManager.new LocalOnlyHotspotReservation(config) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
    }
}
