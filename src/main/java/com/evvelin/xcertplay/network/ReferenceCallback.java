package com.evvelin.xcertplay.network;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.Task;
import unnamed.Unit;

/** Closes what a reference holds (kind 0: the ADB session of a hotspot write that ran out of time). */
public final class ReferenceCallback implements Task {
    public final AtomicReference reference;
    public final int kind;

    public ReferenceCallback(AtomicReference reference, int kind) {
        this.reference = reference;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Object held = reference.getAndSet(null);
        if (held instanceof AutoCloseable) {
            try {
                ((AutoCloseable) held).close();
            } catch (Exception ignored) {
            }
        }
        return Unit.INSTANCE;
    }
}
