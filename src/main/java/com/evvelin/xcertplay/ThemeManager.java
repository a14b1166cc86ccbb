package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.UnaryFunction;

/**
 * The Liquid Glass palette in use (dark or light), whether Liquid Glass is on, and the listeners
 * told when the palette changes.
 */
public final class ThemeManager {
    public static final ThemeState STATE = new ThemeState();
    public static volatile GlassPalette currentTheme = GlassPalette.DARK;
    public static final GlassPalette palette = GlassPalette.DARK;
    public static volatile boolean ready;
    public static final CopyOnWriteArrayList<UnaryFunction> themeListeners = new CopyOnWriteArrayList<>();

    /**
     * Follows the app's dark or light theme; a change is handed to every listener. Returns whether
     * the theme is dark.
     */
    public static boolean refreshTheme(Context context) {
        boolean dark = ActivityHolder.isDarkTheme(context);
        GlassPalette next = dark ? GlassPalette.DARK : GlassPalette.LIGHT;
        if (next != currentTheme) {
            currentTheme = next;
            for (UnaryFunction listener : new ArrayList<>(themeListeners)) {
                listener.invoke(next);
            }
        }
        return dark;
    }

    /** Night as the CarPlay night mode decides it now; null when it cannot tell. */
    public static Boolean refreshIsNight(Context context) {
        Calendar now = Calendar.getInstance();
        return ThemeModeResolver.INSTANCE.isNightMode(context, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    /** The palette with its on-accent colour picked for the accent over the glass. */
    public static DiPlayPalette toThemed(DiPlayPalette palette) {
        int onAccent = GlassPalette.pickOnAccent(currentTheme, palette.accent);
        return DiPlayPalette.copy(palette, 0, 0, 0, 0, onAccent, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x0FFFFFFF & ~0x200);
    }

    /** The background text is drawn on in the current theme. */
    public static int pickContrastColor() {
        return currentTheme.night ? DiPlayPalette.DARK.background : DiPlayPalette.LIGHT.background;
    }

    /**
     * Moves color towards white on a dark background, or towards black on a light one, until it
     * reaches a contrast ratio of 4.5.
     */
    public static int ensureContrast(int color, int background) {
        boolean darkBackground = Color.luminance(background) < 0.5f;
        int target = darkBackground ? Color.WHITE : Color.BLACK;
        int result = color;
        for (int step = 1; step <= 10 && contrast(result, background) < 4.5; step++) {
            float amount = step / 10f;
            result = Color.argb(Color.alpha(color),
                    (int) (Color.red(color) + (Color.red(target) - Color.red(color)) * amount),
                    (int) (Color.green(color) + (Color.green(target) - Color.green(color)) * amount),
                    (int) (Color.blue(color) + (Color.blue(target) - Color.blue(color)) * amount));
        }
        return result;
    }

    public static double contrast(int first, int second) {
        double a = Color.luminance(first) + 0.05;
        double b = Color.luminance(second) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }
}
