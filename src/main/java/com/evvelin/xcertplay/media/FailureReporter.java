/*
 * Callback that takes a failure as its second argument and forwards it to the owning
 * LampController's statusSink, wrapped in a LampStopTask together with the session and the
 * retryable flag fixed at construction.
 */
package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.CarPlayBridge;

import unnamed.BinaryFunction;
import unnamed.Unit;

public final class FailureReporter implements BinaryFunction {
    public final LampController owner;
    public final CarPlayBridge session;
    public final boolean retryable;

    public FailureReporter(LampController owner, CarPlayBridge session, boolean retryable) {
        this.owner = owner;
        this.session = session;
        this.retryable = retryable;
    }

    /** Hands the failure to the owner's dispatcher. */
    @Override
    public final Object invoke(Object ignored, Object failure) {
        // The first argument is never read; the cast throws ClassCastException if the second
        // argument is not a Throwable.
        Throwable error = (Throwable) failure;
        LampController owner = this.owner;
        owner.statusSink.invoke(new LampStopTask(error, session, owner, retryable));
        return Unit.INSTANCE;
    }
}
