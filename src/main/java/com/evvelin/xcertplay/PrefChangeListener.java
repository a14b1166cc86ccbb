package com.evvelin.xcertplay;

import android.content.SharedPreferences;

import unnamed.ActionRunner;

/**
 * Preference listeners that refresh a view, chosen by kind: 0 reloads on any change (the
 * speedometer's settings), 1 reapplies the picture settings of an open PictureSettingsWatcher,
 * 2 refreshes the cluster music tile when one of its "cluster_music" settings changes.
 */
public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;

    public PrefChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (this.kind) {
            case 0:
                ((ActionRunner) this.target).invoke();
                return;
            case 1: {
                PictureSettingsWatcher watcher = (PictureSettingsWatcher) this.target;
                if (!watcher.closed) {
                    watcher.pictureCallback.invoke();
                }
                return;
            }
            default:
                if (key != null && key.startsWith("cluster_music")) {
                    ((ActionRunner) this.target).invoke();
                }
        }
    }
}
