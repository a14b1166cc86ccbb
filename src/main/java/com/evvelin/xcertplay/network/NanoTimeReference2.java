/*
 * A Task whose invoke returns the current System.nanoTime() as a boxed Long; NANO_TIME is one
 * shared instance, and its constructor arguments describe that method.
 */
package com.evvelin.xcertplay.network;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

public final class NanoTimeReference2 extends FunctionReferenceBase implements Task {
    public static final NanoTimeReference2 NANO_TIME = new NanoTimeReference2(0, System.class, "nanoTime", "nanoTime()J", 0);

    public NanoTimeReference2(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.nanoTime());
    }
}
