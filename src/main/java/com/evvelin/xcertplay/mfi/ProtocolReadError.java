package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.compat.ProtocolReadOutcome;
import com.evvelin.xcertplay.transport.I2cTransportException;

/** The bus failed while reading the protocol version at address. */
public final class ProtocolReadError extends ProtocolReadOutcome {
    public final int address;
    public final I2cTransportException error;

    public ProtocolReadError(int address, I2cTransportException error) {
        this.address = address;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ProtocolReadError(address=" + address + ", error=" + error + ")";
    }
}
