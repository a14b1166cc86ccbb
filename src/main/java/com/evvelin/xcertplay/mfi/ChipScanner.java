package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.transport.I2cBus;
import com.evvelin.xcertplay.transport.I2cTransportException;

import java.util.ArrayList;

/**
 * Looks for the MFi coprocessor at its two I2C addresses by reading the device version, firmware
 * version and protocol version registers (0x00..0x03). A sleeping chip does not acknowledge its
 * first access, so a NACK is tried again up to attempts times, 1 ms apart.
 */
public final class ChipScanner {
    /** The 7-bit addresses the coprocessor answers on, chosen by its mode pin. */
    public static final int[] ADDRESSES = {0x10, 0x11};

    public final I2cBus bus;
    public final int attempts;

    public ChipScanner(I2cBus bus, int attempts) {
        this.bus = bus;
        this.attempts = attempts;
    }

    public ChipScan scan() {
        ArrayList responses = new ArrayList();
        for (int address : ADDRESSES) {
            for (int attempt = 1; ; attempt++) {
                try {
                    byte[] registers = bus.transfer(new byte[]{0x00}, address, 4);
                    int deviceVersion = registers[0] & 0xff;
                    responses.add(new MfiAttribute(address, String.format("%02x%02x%02x%02x", registers[0], registers[1], registers[2], registers[3])));
                    // An idle bus line reads as all ones; a chip has a real version number.
                    if (deviceVersion != 0x00 && deviceVersion != 0xff) {
                        return new ChipScan(new ChipAddress(address, deviceVersion), responses, false);
                    }
                    break;
                } catch (I2cTransportException.Nack nack) {
                    if (attempt >= attempts) {
                        responses.add(new MfiAttribute(address, "nack"));
                        break;
                    }
                } catch (I2cTransportException e) {
                    responses.add(new MfiAttribute(address, e.getClass().getSimpleName() + ": " + e.getMessage()));
                    break;
                }
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return new ChipScan(null, responses, true);
                }
            }
        }
        return new ChipScan(null, responses, false);
    }
}
