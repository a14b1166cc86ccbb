/*
 * Holds one shared CarPlayBridge, DEFAULT_POLICY, built with the arguments 17 and false.
 */
package com.evvelin.xcertplay.network;

import org.jetbrains.annotations.NotNull;

import com.evvelin.xcertplay.CarPlayBridge;

public abstract class NetworkDefaults {
    @NotNull
    public static final CarPlayBridge DEFAULT_POLICY = new CarPlayBridge(17, false);
}
