/*
 * Wraps System.nanoTime as a zero-argument Task. The shared INSTANCE returns the current
 * nanosecond reading, boxed as a Long, to code that takes its clock as a callable.
 */
package com.evvelin.xcertplay.media;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

/** Function reference to System.nanoTime(). */
public final class NanoClock extends FunctionReferenceBase implements Task {
    public static final NanoClock INSTANCE = new NanoClock(0, System.class, "nanoTime", "nanoTime()J", 0);

    @Override
    public final Object invoke() {
        return System.nanoTime();
    }

    public NanoClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
