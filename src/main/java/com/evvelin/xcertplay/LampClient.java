package com.evvelin.xcertplay;

import com.evvelin.xcertplay.hud.LampTransport;

import java.util.concurrent.CompletableFuture;

import unnamed.LampRequest;

/**
 * One connection of the media lamp sync to the car's ambient lamps, over a LampTransport.
 */
public final class LampClient {
    public final LampTransport transport;

    public LampClient(LampTransport transport) {
        this.transport = transport;
    }

    /** Opens the lamps, starting from the saved snapshot seed when there is one. */
    public final CompletableFuture begin(Object seed) {
        return this.transport.begin(seed);
    }

    public final CompletableFuture send(LampRequest request) {
        return this.transport.send(request);
    }
}
