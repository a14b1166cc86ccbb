package com.evvelin.xcertplay;

import android.content.Context;

import unnamed.IntRange;
import unnamed.MathUtils;

/**
 * The cluster picture settings the settings page steps and resets: its scale in percent, the car
 * marker (primary) and the turn card (secondary) positions, kept by SettingsHelper.
 */
public final class ClusterSettings {
    public static final IntRange RANGE = new IntRange(30, 160);

    /** The scale in percent, as the resolution row stores it (SettingsHelper.setOptionIndex). */
    public static int level(Context context) {
        return MathUtils.clamp(SettingsHelper.number(context, "cluster_layout_option", 100), RANGE);
    }

    /** Back to the defaults: full scale, marker and turn card in their default places. */
    public static void reset(Context context) {
        SettingsHelper.prefs(context).edit().remove("cluster_layout_option").remove("cluster_marker_x").remove("cluster_marker_y")
                .remove("cluster_turn_card_x").remove("cluster_turn_card_y").apply();
    }

    public static void setPrimaryX(Context context, int percent) {
        SettingsHelper.putNumber(context, "cluster_marker_x", percent);
    }

    public static void setPrimaryY(Context context, int percent) {
        SettingsHelper.putNumber(context, "cluster_marker_y", percent);
    }

    public static void setSecondaryX(Context context, int percent) {
        SettingsHelper.setWindowXPercent(context, percent);
    }

    public static void setSecondaryY(Context context, int percent) {
        SettingsHelper.setWindowYPercent(context, percent);
    }
}
