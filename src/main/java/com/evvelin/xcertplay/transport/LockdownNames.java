package com.evvelin.xcertplay.transport;

/** Names of the stored lockdown fields ("lockdown.<record>.<field>"), built by HexUtil. */
public final class LockdownNames {
    public static final HexUtil hexUtil = new HexUtil();

    private LockdownNames() {
    }
}
