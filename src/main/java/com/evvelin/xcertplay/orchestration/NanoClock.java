/*
 * A singleton no-argument function reference to System.nanoTime; each invoke returns the current
 * nanosecond reading boxed as a Long.
 */
package com.evvelin.xcertplay.orchestration;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

public final class NanoClock
extends FunctionReferenceBase
implements Task {
    public static final NanoClock INSTANCE = new NanoClock(0, System.class, "nanoTime", "nanoTime()J", 0);

    public NanoClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return System.nanoTime();
    }
}
