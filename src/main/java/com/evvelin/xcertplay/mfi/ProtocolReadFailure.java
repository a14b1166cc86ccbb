package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.compat.ProtocolReadOutcome;

/** The coprocessor at address answered, but not with a protocol version. */
public final class ProtocolReadFailure extends ProtocolReadOutcome {
    public final int address;
    public final MfiException error;

    public ProtocolReadFailure(int address, MfiException error) {
        this.address = address;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ProtocolReadFailure(address=" + address + ", error=" + error + ")";
    }
}
