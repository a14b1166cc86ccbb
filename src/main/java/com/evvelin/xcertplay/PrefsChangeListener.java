/*
 * On any preference change, whatever the key, calls ScreenShapeHelper.refreshAll.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        ScreenShapeHelper.refreshAll();
    }
}
