package com.evvelin.xcertplay.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;

import com.evvelin.xcertplay.AdbClusterController;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.SettingsHelper;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClusterGuidanceTest {

    private static byte[] records(Object... tagValues) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < tagValues.length; i += 2) {
            int tag = (Integer) tagValues[i];
            byte[] value = (byte[]) tagValues[i + 1];
            int length = value.length + 4;
            out.write(length >> 8);
            out.write(length);
            out.write(tag >> 8);
            out.write(tag);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    @Test
    public void routeFramesFromThePhoneReachTheClusterOverlay() {
        HudBridge.init(RuntimeEnvironment.getApplication());
        HudBridge.onRouteFrame(new Iap2Frame(0x5202, records(1, new byte[]{0, 7}, 3, new byte[]{1},
                4, "Main St\0".getBytes(StandardCharsets.UTF_8))));
        HudBridge.onRouteFrame(new Iap2Frame(0x5201, records(1, new byte[]{1}, 10, new byte[]{0, 0, 0, (byte) 250},
                13, new byte[]{0, 7})));
        ClusterTurnGuidance guidance = AdbClusterController.turnGuidance;
        assertEquals(250, guidance.distanceMeters);
        assertEquals("Main St", guidance.road);

        HudBridge.onRouteFrame(new Iap2Frame(0x5201, records(1, new byte[]{2})));
        assertNull(AdbClusterController.turnGuidance);
    }

    /** The ADB cluster activity is on and a cluster display is there, but adbd (xcertplay.adb.port) refuses. */
    @Test(timeout = 20000)
    public void refusedClusterStartClearsItsTokenAndSaysWhy() throws Exception {
        ServerSocket free = new ServerSocket(0);
        System.setProperty("xcertplay.adb.port", String.valueOf(free.getLocalPort()));
        free.close();
        try {
            CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).setup().get();
            SettingsHelper.setAdbClusterToggle(host, true);
            int id = ShadowDisplayManager.addDisplay("w1920dp-h720dp-mdpi");
            shadowOf(host.getSystemService(DisplayManager.class).getDisplay(id)).setName("fission_magicsentry");

            AdbClusterController.launch(host);
            assertTrue(AdbClusterController.launchToken != null);
            while (AdbClusterController.launchInFlight) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();
            assertNull(AdbClusterController.launchToken);
            assertEquals(-1, AdbClusterController.adbDisplayId);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Cluster: ADB "));
        } finally {
            System.clearProperty("xcertplay.adb.port");
            AdbClusterController.resetHudState();
        }
    }
}
