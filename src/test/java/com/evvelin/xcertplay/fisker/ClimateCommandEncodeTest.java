package com.evvelin.xcertplay.fisker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.airplay.vehiclestate.ClimateFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClimateCommandEncodeTest {

    /** The frame the transmit queue builds: the head unit's copy with the command's fields written in. */
    private static byte[] encode(ClimateFeature feature, Object value, byte[] template) {
        SignalEvent command = (SignalEvent) ClimateCommands.instance.buildCommand(feature, value, null, 0L, null, null);
        assertEquals(0x530, command.id);
        byte[] frame = (byte[]) new AdbCallbacks(2, command).invoke(template.clone());
        for (Object item : command.signals) {
            Signal signal = (Signal) item;
            FiskerSupport.writeBits(signal.start, signal.length, frame, signal.value);
        }
        return frame;
    }

    @Test
    public void temperatureAndFanCommandsEncodeIntoTheHeadUnitFrame() {
        byte[] template = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x11, 0x22, 0x33, 0x44};
        byte[] frame = encode(ClimateFeature.DRIVER_TEMPERATURE, 21.3, template);
        assertEquals(43, FiskerSupport.readBits(frame, 7, 8));
        // The other command fields of 0x530 are cleared, the rest of the template stays.
        assertEquals(0, FiskerSupport.readBits(frame, 15, 8));
        assertEquals(0x11223344, FiskerSupport.readBits(frame, 39, 32));
        // Fan level 0 is sent as 15; levels are capped at 7.
        assertEquals(15, FiskerSupport.readBits(encode(ClimateFeature.FAN_LEVEL, 0, template), 27, 4));
        assertEquals(7, FiskerSupport.readBits(encode(ClimateFeature.FAN_LEVEL, 9, template), 27, 4));
    }

    @Test
    public void aCommandIsRefusedWhileTheReaderIsStoppedAndLeavesNoPress() {
        FiskerCanReader.running = false;
        ClimateCommands.pendingPresses.clear();
        assertFalse(ClimateCommands.instance.handleCommand(ClimateFeature.AC, true, null, 0L, null, null));
        assertTrue(ClimateCommands.pendingPresses.isEmpty());
    }
}
