package com.evvelin.xcertplay.mfi;

import com.evvelin.xcertplay.compat.ProtocolReadOutcome;

/** The coprocessor found by the self-check: address, device version and the protocol version read. */
public final class MfiChip {
    public final int address;
    public final int deviceVersion;
    public final ProtocolReadOutcome protocolMajor;

    public MfiChip(int address, int deviceVersion, ProtocolReadOutcome protocolMajor) {
        this.address = address;
        this.deviceVersion = deviceVersion;
        this.protocolMajor = protocolMajor;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MfiChip && address == ((MfiChip) other).address
                && deviceVersion == ((MfiChip) other).deviceVersion && protocolMajor.equals(((MfiChip) other).protocolMajor);
    }

    @Override
    public int hashCode() {
        return (address * 31 + deviceVersion) * 31 + protocolMajor.hashCode();
    }

    @Override
    public String toString() {
        return "MfiChip(address=" + address + ", deviceVersion=" + deviceVersion + ", protocolMajor=" + protocolMajor + ")";
    }
}
