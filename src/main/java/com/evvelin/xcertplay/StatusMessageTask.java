package com.evvelin.xcertplay;

/**
 * Shows a warning of an AirPlay session on the host's status line, unless a newer session attempt
 * has started since.
 */
public final class StatusMessageTask implements Runnable {
    public final int generation;
    public final int kind;
    public final CarPlayHostActivity activity;
    public final String message;

    public StatusMessageTask(int generation, int kind, CarPlayHostActivity activity, String message) {
        this.generation = generation;
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (generation == activity.retryCount3 && !activity.isFinishing()) {
            activity.showStatus(message);
        }
    }
}
