/*
 * A two-argument function whose mode selects one of four operations on a SessionController and
 * decides how both arguments are cast. Mode 0 sets up a keep-alive for a channel and payload and
 * returns Unit. Mode 1 applies a session state and reports the outcome as a boolean. Mode 2 and
 * every other mode schedule a task after a delay in milliseconds and return a ScheduledHandle.
 * Mode 2 lets a scheduling error propagate, while the default branch turns it into a handle
 * without a future.
 */
package com.evvelin.xcertplay;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.evvelin.xcertplay.airplay.SessionState;
import com.evvelin.xcertplay.fisker.ScheduledHandle;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.FailureResult;
import unnamed.IndexedRunnable;
import unnamed.Task;
import unnamed.TaskRunnable;
import unnamed.BinaryFunction;
import unnamed.Unit;

public final class ScheduleFunction implements BinaryFunction {
    public final int mode;
    public final SessionController settings;

    public ScheduleFunction(SessionController scope, int signature) {
        this.mode = signature;
        this.settings = scope;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int mode = this.mode;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        SessionController controller = this.settings;
        switch (mode) {
            case 0:
                {
                    // Arguments are cast without checks, so a wrong type for the mode throws
                    // ClassCastException.
                    int channel = (Integer) first;
                    byte[] payload = (byte[]) second;
                    AppContextHolder.INSTANCE.setupServiceKeepAlive(controller, channel, payload);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    SessionState state = (SessionState) first;
                    boolean flag = (Boolean) second;
                    // Only this mode tolerates a null controller, returning false; modes 2 and
                    // default read controller.scheduler directly.
                    return controller != null && controller.applySessionState(state, flag);
                }
            case 2:
                {
                    long delayMillis = (Long) first;
                    Task task = (Task) second;
                    // first is the delay in milliseconds; for example 500L runs the wrapped task
                    // about half a second later.
                    ScheduledFuture future = controller.scheduler.schedule(new IndexedRunnable(14, task), delayMillis, unit);
                    return new ScheduledHandle(future, 2);
                }
            default:
                {
                    long delayMillis = (Long) first;
                    Task task = (Task) second;
                    // A rejected schedule yields a handle without a future
                    Object scheduled;
                    try {
                        scheduled = controller.scheduler.schedule(new IndexedRunnable(15, task), delayMillis, unit);
                    } catch (Throwable e) {
                        scheduled = new FailureResult(e);
                    }
                    ScheduledFuture future = (ScheduledFuture) (scheduled instanceof FailureResult ? null : scheduled);
                    return new ScheduledHandle(future, 3);
                }
        }
    }
}
