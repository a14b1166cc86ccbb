package com.evvelin.xcertplay;

/**
 * An iPhone in the paired list: its id, the address it is known by now, and its flags.
 */
public final class PairedPhone {
    public final String id;
    public final String address;
    public final boolean autoConnect;
    public final boolean favorite;

    public PairedPhone(String id, String address, boolean autoConnect, boolean favorite) {
        this.id = id;
        this.address = address;
        this.autoConnect = autoConnect;
        this.favorite = favorite;
    }
}
