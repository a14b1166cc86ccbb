package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.compat.ProtocolReadOutcome;

/** The protocol major version read from the coprocessor at address. */
public final class ProtocolMajorValue extends ProtocolReadOutcome {
    public final int address;
    public final int value;

    public ProtocolMajorValue(int address, int value) {
        this.address = address;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProtocolMajorValue && address == ((ProtocolMajorValue) other).address
                && value == ((ProtocolMajorValue) other).value;
    }

    @Override
    public int hashCode() {
        return address * 31 + value;
    }

    @Override
    public String toString() {
        return "ProtocolMajorValue(address=" + address + ", value=" + value + ")";
    }
}
