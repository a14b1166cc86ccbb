/*
 * Task that returns System.currentTimeMillis() boxed as a Long on each invoke. CURRENT_TIME is the
 * shared instance.
 */
package com.evvelin.xcertplay.hud;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

public final class ClockTime extends FunctionReferenceBase implements Task {
    public static final ClockTime CURRENT_TIME = new ClockTime(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }

    public ClockTime(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
