package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.media.MediaLampSync;

import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Jobs that carry a context. As runnables: kind 2 ends the media lamp session of a stopped
 * pipeline (unless a newer stop has been issued), kind 3 runs a network action with the context.
 * As a task, kind 9 reads the clock.
 */
public final class ContextTask implements Runnable, Task {
    public final Context context;
    public final Object payload;
    public final long token;
    public final int kind;

    public ContextTask(Context context, long token, int kind) {
        this.context = context;
        this.payload = null;
        this.token = token;
        this.kind = kind;
    }

    public ContextTask(Context context, Object payload, int kind) {
        this.context = context;
        this.payload = payload;
        this.token = 0L;
        this.kind = kind;
    }

    public ContextTask(Context context, int kind) {
        this(context, (Object) null, kind);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // Acts only while this stop is the latest one issued.
                MediaLampSync.INSTANCE.startSession(this.token);
                return;
            default:
                ((UnaryFunction) this.payload).invoke(this.context);
                return;
        }
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
