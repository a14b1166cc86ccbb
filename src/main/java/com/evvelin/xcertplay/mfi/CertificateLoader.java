package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.transport.I2cBus;
import com.evvelin.xcertplay.transport.I2cTransportException;

/**
 * Reads which certificate generation the coprocessor at address holds: its authentication
 * protocol major version (2 for the RSA chip, 3 for the ECC chip).
 */
public final class CertificateLoader {
    public final I2cBus bus;
    public final int address;

    public CertificateLoader(I2cBus bus, int address) {
        this.bus = bus;
        this.address = address;
    }

    public int load() throws MfiException, I2cTransportException {
        int major = new CoprocessorSession(bus, address).read(CoprocessorSession.REG_PROTOCOL_MAJOR, 1)[0] & 0xff;
        if (major == 0x00 || major == 0xff) {
            throw new MfiInvalidDataException("Protocol major version register reads 0x" + Integer.toString(major, 16), null);
        }
        return major;
    }
}
