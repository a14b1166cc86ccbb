package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.media.MediaLampSync;

import unnamed.ActionTask2;
import unnamed.Task;

/**
 * Jobs that carry a context. As a runnable, kind 2 gives the media lamps the context of a new
 * pipeline and the saved settings (unless a newer pipeline has taken the token); as a task, kind 9
 * reads the clock.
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
        // Acts only while this pipeline's token is the latest one issued; its close ends the session.
        if (MediaLampSync.stopToken.get() == this.token) {
            new ActionTask2(this.context, 22).run();
        }
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
