package com.evvelin.xcertplay.hud;

import unnamed.UnaryFunction;

/** A switch whose changes predicate may refuse. */
public final class BooleanGate {
    public final UnaryFunction predicate;
    public volatile boolean enabled;

    public BooleanGate(UnaryFunction predicate, boolean enabled) {
        this.predicate = predicate;
        this.enabled = enabled;
    }
}
