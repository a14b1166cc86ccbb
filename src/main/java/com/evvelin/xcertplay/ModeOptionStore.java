package com.evvelin.xcertplay;

/** The mode option the host applied last: it becomes the active one and is kept in the host settings. */
public final class ModeOptionStore {
    public static void save(CarPlayHostActivity activity, ModeOption option) {
        activity.activeModeOption = option;
        if (option.value != null) {
            activity.prefs().edit().putInt("mode_option", option.value.intValue()).apply();
        }
    }
}
