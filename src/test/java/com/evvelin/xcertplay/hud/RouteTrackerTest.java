package com.evvelin.xcertplay.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteTrackerTest {

    private static void record(ByteArrayOutputStream out, int tag, byte[] value) {
        int length = value.length + 4;
        out.write(length >> 8);
        out.write(length);
        out.write(tag >> 8);
        out.write(tag);
        out.write(value, 0, value.length);
    }

    @Test
    public void routeFramesGiveTheActiveManeuverUntilTheRouteEnds() {
        RouteTracker tracker = new RouteTracker(0);
        ByteArrayOutputStream maneuver = new ByteArrayOutputStream();
        record(maneuver, 1, new byte[]{0, 7});
        record(maneuver, 3, new byte[]{1});
        record(maneuver, 4, "Main St\0".getBytes(StandardCharsets.UTF_8));
        assertEquals(HudState.NONE, tracker.processFrame(0x5202, maneuver.toByteArray()));

        ByteArrayOutputStream update = new ByteArrayOutputStream();
        record(update, 1, new byte[]{1});
        record(update, 10, new byte[]{0, 0, 0, (byte) 250});
        record(update, 13, new byte[]{0, 7});
        assertEquals(HudState.GUIDANCE, tracker.processFrame(0x5201, update.toByteArray()));

        AppleManeuver details = tracker.toRouteDetails();
        assertEquals(250, details.distanceMeters);
        assertEquals(1, details.type);
        assertEquals("Main St", details.road);
        assertEquals(1, tracker.toRouteInfo().gaode);

        ByteArrayOutputStream end = new ByteArrayOutputStream();
        record(end, 1, new byte[]{2});
        assertEquals(HudState.CLEAR, tracker.processFrame(0x5201, end.toByteArray()));
        assertNull(tracker.toRouteDetails());
    }
}
