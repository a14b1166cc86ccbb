/*
 * Defines a closable source of AirPlay events that callers poll one at a time, with default hooks
 * for readiness, release and a fixed association description.
 */
package com.evvelin.xcertplay.network;

import java.io.Closeable;
import java.io.IOException;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.evvelin.xcertplay.airplay.AirPlayEvent;

public interface EventChannel extends Closeable {
    @NotNull
    default String describeAssociation() {
        return "association=not_exposed";
    }

    /**
     * No-op by default; implementers that need setup before polling override it.
     */
    default void awaitReady() throws WirelessStartupException, UnknownHostException {
    }

    default void onReleased() {
    }

    @Nullable
    AirPlayEvent pollEvent(long j) throws IOException, InterruptedException;
}
