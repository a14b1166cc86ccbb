package com.evvelin.xcertplay;

import unnamed.ScreenState;

/** Kind 5 forgets the iPhones once the session they used has been stopped. */
public final class SettingsRunnable implements Runnable {
    public final int kind;
    public final SettingsActivity activity;
    public final ScreenState state;

    public SettingsRunnable(int kind, SettingsActivity activity, ScreenState state) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        activity.forgetIphones(state);
    }
}
