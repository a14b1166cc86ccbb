package com.evvelin.xcertplay;

import android.content.Context;

/**
 * Runs a job on another executor on behalf of a component. Kind 3 runs a start gate's deferred
 * callback.
 */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final Runnable action;
    public final int kind;

    public ContextRunnable(Context context, Runnable action, int kind) {
        this.context = context;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.action.run();
    }
}
