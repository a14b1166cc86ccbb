package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.TaskDispatcher;

/** Turn guidance mirrored to the BYD cluster app. */
public final class ClusterMirror {
    public static final ClusterMirror INSTANCE = new ClusterMirror();

    public final void start(Context context) {
        HudManager.clusterOutput.enqueue(new TaskDispatcher(context.getApplicationContext(), 17));
    }
}
