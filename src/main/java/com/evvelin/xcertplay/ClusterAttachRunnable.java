package com.evvelin.xcertplay;

import android.view.Display;
import android.view.View;

/**
 * Posted from the cluster activity's onCreate: attaches it to the display its content ended up on,
 * with the launch token it was started with.
 */
public final class ClusterAttachRunnable implements Runnable {
    public final View root;
    public final boolean consoleHost;
    public final AdbClusterActivity activity;
    public final String token;
    public final int kind;

    public ClusterAttachRunnable(View root, boolean consoleHost, AdbClusterActivity activity, String token, int kind) {
        this.root = root;
        this.consoleHost = consoleHost;
        this.activity = activity;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Display display = this.root.getDisplay();
        this.activity.attachToCluster(display != null ? display.getDisplayId() : -1, this.token);
    }
}
