package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.fisker.FiskerSupport;

import java.io.File;
import java.util.Set;

import unnamed.Collections2;

/**
 * The instrument cluster driven with root: whether root is there, the cluster's theme and
 * contrast ("diplay_cluster_layout"), and where the map sits on the cluster display.
 */
public final class RootAccess {
    /** The keys of "diplay_cluster_layout". */
    public static final Set entries = Collections2.setOf(new Object[]{"theme", "contrast", "automatic"});
    public static final Set supported = entries;
    public static final Set cache = entries;
    public static final Set ENTRIES = entries;
    /** Result of asking su once; null until asked. */
    public static volatile Boolean rootGranted;

    public static boolean isAvailable() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** With root the cluster is drawn by a presentation, so the ADB cluster activity stays away. */
    public static boolean isRestricted() {
        return isAvailable();
    }

    /** Asks su once; a refusal or a missing su counts as not granted. */
    public static boolean isRootGranted() {
        Boolean granted = rootGranted;
        if (granted == null) {
            granted = isAvailable() && FiskerSupport.runRootCommand(5000L, "id") != null;
            rootGranted = granted;
        }
        return granted;
    }

    public static void writeSetting(Context context, String prefsName, int mode, String key, boolean value) {
        context.getSharedPreferences(prefsName, mode).edit().putBoolean(key, value).apply();
    }

    public static boolean followsInstrumentTheme(Context context) {
        return prefs(context).getBoolean("automatic", false);
    }

    public static ClusterLayout getTheme(Context context) {
        String name = prefs(context).getString("theme", null);
        for (ClusterLayout layout : ClusterLayout.values()) {
            if (layout.name().equals(name)) {
                return layout;
            }
        }
        return ClusterLayout.MAP;
    }

    public static ThemeMode2 getContrast(Context context) {
        return themeMode(context);
    }

    public static ThemeMode2 themeMode(Context context) {
        String name = prefs(context).getString("contrast", null);
        for (ThemeMode2 mode : ThemeMode2.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return ThemeMode2.DEFAULT;
    }

    /**
     * The map theme fills the cluster. The other themes keep their dials, so the map gets the
     * middle two thirds of the width and the lower two thirds of the height, cropped from the
     * full-size picture and faded into the overlay.
     */
    public static ScreenViewport computeViewport(int displayWidth, int displayHeight, ClusterLayout layout) {
        if (displayWidth <= 0 || displayHeight <= 0) {
            return null;
        }
        if (layout == ClusterLayout.MAP) {
            return new ScreenViewport(0, 0, displayWidth, displayHeight, displayWidth, displayHeight, false);
        }
        int width = displayWidth * 2 / 3;
        int height = displayHeight * 2 / 3;
        return new ScreenViewport((displayWidth - width) / 2, displayHeight - height, width, height, displayWidth, displayHeight, true);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("diplay_cluster_layout", 0);
    }
}
