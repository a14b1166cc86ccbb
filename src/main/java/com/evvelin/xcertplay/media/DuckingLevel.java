package com.evvelin.xcertplay.media;

import android.content.Context;

import java.util.ArrayList;

import unnamed.Collections2;
import unnamed.MathUtils;

/**
 * The music level after a prompt, in dB (fisker_settings "prompt_music_db"); 1 stands for "not set", where the
 * pipeline uses defaultLevel (or -14 dB). levels are the steps the settings offer.
 */
public final class DuckingLevel {
    public static final DuckingLevel INSTANCE = new DuckingLevel();
    public static final ArrayList levels = Collections2.arrayListOf(new Object[]{1, 0, -3, -6, -8, -10, -12, -14, -18, -24, -30, -40, -60});
    public static final ArrayList values = levels;
    public static volatile Double defaultLevel;

    public static int configuredLevel(Context context) {
        return context.getSharedPreferences("fisker_settings", 0).getInt("prompt_music_db", 1);
    }

    /** The next level up or down the list; a value not in the list counts as the first. */
    public static int step(int value, boolean up) {
        int index = Math.max(levels.indexOf(value), 0);
        int target = MathUtils.clamp(up ? index + 1 : index - 1, 0, levels.size() - 1);
        return ((Number) levels.get(target)).intValue();
    }
}
