package com.evvelin.xcertplay.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvelin.xcertplay.AdbClusterController;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
