/*
 * Wraps Thread.sleep as a one-argument function object: invoke takes any Number, sleeps for its
 * long value in milliseconds and returns Unit.INSTANCE. One shared instance is kept in sleeper.
 */
package com.evvelin.xcertplay.orchestration;

import unnamed.FunctionReferenceBase;
import unnamed.Unit;
import unnamed.UnaryFunction;

public final class SleepFunction extends FunctionReferenceBase implements UnaryFunction {
    public static final SleepFunction sleeper = new SleepFunction(1, Thread.class, "sleep", "sleep(J)V", 0);

    public SleepFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            Thread.sleep(((Number) obj).longValue());
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // An InterruptedException, or a ClassCastException from a non-Number argument, escapes
            // unwrapped and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
