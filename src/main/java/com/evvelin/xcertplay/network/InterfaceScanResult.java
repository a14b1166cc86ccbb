/*
 * Pairs a set of scanned interfaces with a flag saying whether the scan completed.
 */
package com.evvelin.xcertplay.network;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class InterfaceScanResult {
    public final boolean complete;

    @NotNull
    public final Set interfaces;

    public InterfaceScanResult(@NotNull Set interfaces, boolean complete) {
        this.complete = complete;
        this.interfaces = interfaces;
    }
}
