/*
 * Provides a singleton no-argument task that returns SystemClock.uptimeMillis() as a boxed Long:
 * milliseconds since boot, not counting deep sleep. The superclass receives the method's owner,
 * name and signature.
 */
package com.evvelin.xcertplay;

import android.os.SystemClock;

import unnamed.FunctionReferenceBase;
import unnamed.Task;

/** Function reference to SystemClock.uptimeMillis(). */
public final class UptimeSource extends FunctionReferenceBase implements Task {
    public static final UptimeSource INSTANCE;

    static {
        INSTANCE = new UptimeSource(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }

    public UptimeSource(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
