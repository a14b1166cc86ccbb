package com.evvelin.xcertplay;

/**
 * Shows a session hint on the host's UI thread, unless the session it belongs to (generation)
 * has been replaced or the host is gone.
 */
public final class HostUiTask implements Runnable {
    public final int generation;
    public final int kind;
    public final CarPlayHostActivity activity;
    public final String text;

    public HostUiTask(int generation, int kind, CarPlayHostActivity activity, String text) {
        this.generation = generation;
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        if (!this.activity.isDestroyed() && this.generation == this.activity.retryCount3) {
            this.activity.showNotice(this.text);
        }
    }
}
