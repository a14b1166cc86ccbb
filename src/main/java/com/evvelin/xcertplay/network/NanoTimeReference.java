/*
 * Wraps System.nanoTime as a Task. invoke returns a fresh boxed Long on each call, and NANO_TIME
 * is one shared instance whose metadata names System.nanoTime.
 */
package com.evvelin.xcertplay.network;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

public final class NanoTimeReference extends FunctionReferenceBase implements Task {
    public static final NanoTimeReference NANO_TIME = new NanoTimeReference(0, System.class, "nanoTime", "nanoTime()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.nanoTime());
    }

    public NanoTimeReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
