package com.evvelin.xcertplay.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evvelin.xcertplay.mfi.StandInMfiChip;

import java.util.Arrays;

import org.junit.Test;

/** The CH341 stream packets of Ch341I2cTransport against a bridge with an MFi chip at 0x10. */
public class Ch341I2cTransportTest {
    private final StandInMfiChip chip = new StandInMfiChip();
    private final Ch341I2cTransport bus = new Ch341I2cTransport(new StandInCh341(chip));

    @Test
    public void shortTransactionReturnsExactlyTheBytesAsked() throws Exception {
        assertArrayEquals(new byte[]{0x07, 0x01, 0x03, 0x00}, bus.transfer(new byte[]{0x00}, 0x10, 4));
    }

    @Test
    public void longReadIsSplitOverPacketsAndReassembled() throws Exception {
        byte[] certificate = bus.transfer(new byte[]{0x31}, 0x10, 70);
        assertEquals(70, certificate.length);
        assertArrayEquals(Arrays.copyOf(chip.certificate, 70), certificate);
    }

    @Test
    public void absentDeviceIsANack() throws Exception {
        try {
            bus.transfer(new byte[]{0x00}, 0x11, 1);
            fail("no device answers at 0x11");
        } catch (I2cTransportException.Nack expected) {
        }
    }
}
