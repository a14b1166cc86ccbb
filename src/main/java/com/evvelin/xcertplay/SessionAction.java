package com.evvelin.xcertplay;

import java.util.ArrayList;

import unnamed.Task;
import unnamed.Unit;

/**
 * Completion tasks of the background session. Kind 3 is the default completion, which has nothing
 * left to do. Kind 4 is handed to the stop sink and, once the session has stopped, runs every
 * callback queued while stopping.
 */
public final class SessionAction implements Task {
    public final int kind;

    public SessionAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 4) {
            ArrayList<Task> callbacks;
            synchronized (CarPlayBackgroundSession.INSTANCE) {
                CarPlayBackgroundSession.stopping = false;
                callbacks = new ArrayList<>(CarPlayBackgroundSession.stopCallbacks);
                CarPlayBackgroundSession.stopCallbacks.clear();
            }
            for (Task callback : callbacks) {
                callback.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
