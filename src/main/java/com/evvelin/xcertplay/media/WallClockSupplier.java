/*
 * A Task that returns System.currentTimeMillis() boxed as a Long on each invoke. WALL_CLOCK is a
 * shared instance that passes that method's name and signature to FunctionReferenceBase.
 */
package com.evvelin.xcertplay.media;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

public final class WallClockSupplier extends FunctionReferenceBase implements Task {
    public static final WallClockSupplier WALL_CLOCK = new WallClockSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public WallClockSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
