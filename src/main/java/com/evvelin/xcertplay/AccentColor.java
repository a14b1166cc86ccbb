package com.evvelin.xcertplay;

import com.coastplay.R;

import unnamed.EnumList;
import unnamed.Lazy;

/**
 * The accent presets. argb is the preset colour (also the dark palette's accent), darkTrack the
 * dark palette's track colour and lightAccent the darker shade that stays legible on the light
 * palette. key is the name older versions stored under "app_accent_color".
 */
public enum AccentColor {
    BLUE("blue", R.string.accent_blue, "Blue", 0xFFA6C8FF, 0xFF32588C, 0xFF245A9C),
    TEAL("teal", R.string.accent_teal, "Teal", 0xFF6FD6CF, 0xFF1F5F5B, 0xFF00696B),
    GREEN("green", R.string.accent_green, "Green", 0xFF8FD89B, 0xFF2E6B3A, 0xFF2A6A36),
    ORANGE("orange", R.string.accent_orange, "Orange", 0xFFFFB77C, 0xFF7A4B1E, 0xFF8A4B00),
    RED("red", R.string.accent_red, "Red", 0xFFFFA4A0, 0xFF7D2E2B, 0xFFA3302B),
    PINK("pink", R.string.accent_pink, "Pink", 0xFFFFAFD3, 0xFF7A2F57, 0xFF9C2A6B),
    PURPLE("purple", R.string.accent_purple, "Purple", 0xFFCDB5FF, 0xFF4F3B85, 0xFF6A45B0);

    public static final EnumList entries = new EnumList(values());
    /**
     * Its colour helpers, reached as the accent's companion.
     */
    public static final ColorUtils Companion = new ColorUtils();
    /**
     * The accent in use; ColorUtils.loadAccentFromPrefs sets it from the preferences.
     */
    public static volatile AccentTheme current = AccentTheme.fromArgb(0xFFA6C8FF);

    public final String key;
    public final int labelRes;
    public final String label;
    public final int argb;
    public final int darkTrack;
    public final int lightAccent;
    public final Lazy darkLazy;
    public final Lazy lightLazy;

    AccentColor(String key, int labelRes, String label, int argb, int darkTrack, int lightAccent) {
        this.key = key;
        this.labelRes = labelRes;
        this.label = label;
        this.argb = argb;
        this.darkTrack = darkTrack;
        this.lightAccent = lightAccent;
        this.darkLazy = new Lazy(new ThemeProvider(this, 0));
        this.lightLazy = new Lazy(new ThemeProvider(this, 1));
    }
}
