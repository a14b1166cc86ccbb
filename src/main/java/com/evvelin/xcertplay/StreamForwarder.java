/*
 * Two-argument function that replays a render call. It casts the first argument to a Composer and
 * calls uiHelper.render with the index, session tracker, time, coroutine step and task fixed at
 * construction. Because all inputs are final fields, each invocation renders with the same values.
 */
package com.evvelin.xcertplay;

import unnamed.Composer;
import unnamed.ChangedFlags;
import unnamed.CoroutineStep;
import unnamed.BinaryFunction;
import unnamed.c53;

public final class StreamForwarder implements BinaryFunction {
    public final UiHelper uiHelper;
    public final int index;
    public final SessionTracker sessionTracker;
    public final long time;
    public final CoroutineStep coroutineStep;
    public final CallableTask callableTask;

    public StreamForwarder(UiHelper uiHelper, int index, SessionTracker sessionTracker, long time, CoroutineStep coroutineStep, CallableTask callableTask, int flags) {
        this.uiHelper = uiHelper;
        this.index = index;
        this.sessionTracker = sessionTracker;
        this.time = time;
        this.coroutineStep = coroutineStep;
        this.callableTask = callableTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composeContext = (Composer) obj;
        ((Integer) obj2).intValue();
        this.uiHelper.render(
                this.index,
                this.sessionTracker,
                this.time,
                this.coroutineStep,
                this.callableTask,
                composeContext,
                ChangedFlags.update(196609));
        // Returns the constant c53.a whatever render does.
        return c53.a;
    }
}
