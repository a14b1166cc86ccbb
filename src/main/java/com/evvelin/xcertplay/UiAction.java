package com.evvelin.xcertplay;

import com.coastplay.R;

/** Kind 27: tells the user that the settings backup could not be read. */
public final class UiAction implements Runnable {
    public final int kind;
    public final SettingsActivity activity;

    public UiAction(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AndroidUtils.showMessage(activity, R.string.backup_import_invalid, activity, true);
    }
}
