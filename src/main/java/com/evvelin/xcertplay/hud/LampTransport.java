package com.evvelin.xcertplay.hud;

import java.util.concurrent.CompletableFuture;

import unnamed.LampRequest;

/** The car's ambient lamps through the ambient light helper; link is its connection. */
public final class LampTransport {
    public final HudDevice device;
    public final HudConnection link;

    public LampTransport(HudDevice device) {
        this.device = device;
        this.link = device.connection;
    }

    /** Opens the lamps, starting from the saved snapshot seed when there is one. */
    public final CompletableFuture begin(Object seed) {
        return device.begin((Snapshot) seed);
    }

    /** Lamp area is the light mode, the colour the preset and the brightness the level. */
    public final CompletableFuture send(LampRequest request) {
        return device.apply(request.mode, request.preset, request.level);
    }
}
