package com.evvelin.xcertplay;

import java.util.List;

/**
 * The paired iPhones and the address of the primary one.
 */
public final class PairedPhones {
    public final List phones;
    public final String primaryAddress;

    public PairedPhones(List phones, String primaryAddress) {
        this.phones = phones;
        this.primaryAddress = primaryAddress;
    }

    /** A copy with the given phones and primary address; null keeps the state's own. */
    public static PairedPhones copy(PairedPhones state, List phones, Object unused1, boolean unused2, String primaryAddress, boolean unused3, int mask) {
        return new PairedPhones(phones != null ? phones : state.phones, primaryAddress != null ? primaryAddress : state.primaryAddress);
    }
}
