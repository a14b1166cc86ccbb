package com.evvelin.xcertplay.orchestration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.evvelin.xcertplay.network.CarPlayVpnService;
import com.evvelin.xcertplay.network.HotspotWatchdog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wired start: no iPhone yet, then an attached Apple device (others are passed over) is taken up. */
@RunWith(RobolectricTestRunner.class)
public class SessionControllerTest {
    private final List<String> statuses = Collections.synchronizedList(new ArrayList<>());

    @Test(timeout = 20000)
    public void wiredStartWaitsForTheIphoneAndTakesItWhenAttached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, CarPlayVpnService.class));
        SessionController controller = new SessionController(app, new SessionConfig(TransportKind.WIRED, null), null, null,
                status -> statuses.add(status.getClass().getSimpleName()), null, Collections.emptyList(), Collections.emptySet());
        controller.start();
        await(2);
        attach(device(0x1234, 1));
        attach(device(1452, 0x12a8));
        await(4);
        assertEquals(List.of("DiscoveringIphone", "WaitingForIphone", "SelectingConfiguration", "Failed"), statuses);
        assertEquals("The iPhone offers no iAP2 interface", ((CarPlayStatus.Failed) controller.status).message);
        controller.close();
    }

    @Test(timeout = 20000)
    public void wirelessRetryEndsTheOldAttempt() {
        SessionController controller = new SessionController(RuntimeEnvironment.getApplication(), new SessionConfig(TransportKind.WIRELESS, HotspotMode.MANUAL),
                null, null, null, null, Collections.emptyList(), Collections.emptySet());
        HotspotWatchdog watchdog = new HotspotWatchdog(() -> { });
        watchdog.arm(60000L);
        controller.watchdog = watchdog;
        controller.retryStart(controller.generation.incrementAndGet());
        assertTrue(watchdog.disarmed);
        controller.close();
    }

    private static UsbDevice device(int vendorId, int productId) {
        return new UsbDevice.Builder("/dev/bus/usb/001/00" + (productId & 7), vendorId, productId, 0, 0, 0, "maker", "product", "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "serial";
                    }
                });
    }

    private void attach(UsbDevice device) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(int count) throws InterruptedException {
        while (statuses.size() < count) Thread.sleep(10);
    }
}
