/*
 * Function object that sleeps the calling thread for a numeric millisecond argument and returns
 * Unit, surfacing any failure unchecked.
 */
package com.evvelin.xcertplay;

import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;
import unnamed.Unit;

public final class SleepCall extends FunctionReferenceBase implements UnaryFunction {
    public static final SleepCall SLEEP = new SleepCall(1, Thread.class, "sleep", "sleep(J)V", 0);

    public SleepCall(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object millis) {
        try {
            Thread.sleep(((Number) millis).longValue());
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, including InterruptedException,
        // propagates unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
