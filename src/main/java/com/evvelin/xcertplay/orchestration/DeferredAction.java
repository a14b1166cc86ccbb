package com.evvelin.xcertplay.orchestration;

import unnamed.UnaryFunction;

/** Deferred call of a start gate's callback with its payload (kind 2). */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final UnaryFunction callback;
    public final Object payload;

    public DeferredAction(int kind, UnaryFunction callback, Object payload) {
        this.kind = kind;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final void run() {
        callback.invoke(payload);
    }
}
