package com.evvelin.xcertplay.mfi;

/** A coprocessor found on the bus: its 7-bit I2C address and its device version register. */
public final class ChipAddress {
    public final int address;
    public final int deviceVersion;

    public ChipAddress(int address, int deviceVersion) {
        this.address = address;
        this.deviceVersion = deviceVersion;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChipAddress && address == ((ChipAddress) other).address
                && deviceVersion == ((ChipAddress) other).deviceVersion;
    }

    @Override
    public int hashCode() {
        return address * 31 + deviceVersion;
    }

    @Override
    public String toString() {
        return "ChipAddress(address=" + address + ", deviceVersion=" + deviceVersion + ")";
    }
}
