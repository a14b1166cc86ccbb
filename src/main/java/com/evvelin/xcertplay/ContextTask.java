package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.media.MediaLampSync;

import unnamed.Task;

/**
 * Jobs that carry a context. As a runnable, kind 2 ends the media lamp session of a stopped
 * pipeline (unless a newer stop has been issued); as a task, kind 9 reads the clock.
 */
public final class ContextTask implements Runnable, Task {
    public final Context context;
    public final long token;
    public final int kind;

    public ContextTask(Context context, long token, int kind) {
        this.context = context;
        this.token = token;
        this.kind = kind;
    }

    public ContextTask(Context context, int kind) {
        this(context, 0L, kind);
    }

    @Override
    public final void run() {
        // Acts only while this stop is the latest one issued.
        MediaLampSync.INSTANCE.startSession(this.token);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
