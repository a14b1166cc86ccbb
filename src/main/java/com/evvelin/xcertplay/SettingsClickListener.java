package com.evvelin.xcertplay;

import android.content.DialogInterface;

/**
 * Buttons of the car hotspot dialog shown after its details were read. Kind 20 keeps writing the
 * details and refreshes the page; kind 21 turns the writing off again.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsClickListener(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.getSharedPreferences("diplay_car_hotspot", 0).edit().putBoolean("config_write", kind == 20).apply();
        activity.refreshSettings();
    }
}
