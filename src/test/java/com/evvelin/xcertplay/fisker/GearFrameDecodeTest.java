package com.evvelin.xcertplay.fisker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.transport.GearPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GearFrameDecodeTest {

    private static VehicleStateCache decodeInto(byte[] frame) {
        VehicleStateCache cache = new VehicleStateCache(new VehicleStateTask(6));
        for (Object event : FiskerSupport.decodeIbusMessage(Bus.IBUS1, 0x234, frame)) {
            cache.record((ConnectionState) event);
        }
        return cache;
    }

    @Test
    public void frame0x234GivesTheGearOnlyWhenBothCopiesAgree() {
        // Status 1 at bit 23, gear 1 (Park) at bit 19 and its copy at bit 27.
        VehicleStateCache park = decodeInto(new byte[]{0, 0, 0x41, 0x01, 0, 0, 0, 0});
        assertEquals(GearPosition.PARK, park.gearSample.value);
        // Copy says Drive (4): the frame is not trusted.
        assertNull(decodeInto(new byte[]{0, 0, 0x41, 0x04, 0, 0, 0, 0}).gearSample);
    }
}
