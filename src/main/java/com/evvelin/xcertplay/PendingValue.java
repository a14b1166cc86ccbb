package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * The latest value waiting to be handed to callback; a newer value replaces it until the
 * delivery (ActionContinuation 22) clears it under this object's lock.
 */
public final class PendingValue {
    public final UnaryFunction callback;
    public Double pending;

    public PendingValue(UnaryFunction callback) {
        this.callback = callback;
    }
}
