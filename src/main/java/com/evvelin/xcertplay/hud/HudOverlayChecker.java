package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

import unnamed.Collections2;

/**
 * The BYD output switches kept in "diplay_byd_outputs", and whether this head unit has the BYD
 * vehicle services at all.
 */
public final class HudOverlayChecker {
    public static final String PREFS = "diplay_byd_outputs";
    public static final List outputKeys = Collections2.listOf(new String[]{"navigation_enabled", "fce_cluster_guidance_experimental",
            "hud_song", "cluster_song", "cluster_song_gate", "cluster_song_on_change", "cluster_stream_pause", "battery_to_iphone",
            "wheel_speed_to_iphone", "video_while_parked", "phone_audio_route_experimental", "phone_audio_route_apps_experimental",
            "legacy_vehicle_data", "low_charge_percent", "charging_connectors", "oem_cluster_hold", "cluster_projection_shape"});
    public static final List entries = outputKeys;
    public static final List outputs = outputKeys;
    public static final List checks = outputKeys;
    public static Boolean bydAuto;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, 0);
    }

    /** A BYD head unit: the bydauto framework classes are on the boot class path. */
    public static synchronized boolean isEnabled(Context context) {
        if (bydAuto == null) {
            boolean found;
            try {
                Class.forName("android.hardware.bydauto.BYDAutoFeatureIds");
                found = true;
            } catch (Throwable missing) {
                found = false;
            }
            bydAuto = found;
        }
        return bydAuto;
    }

    public static boolean isSupported(Context context) {
        return isEnabled(context);
    }

    /** Turn guidance is on for the HUD and cluster outputs of a BYD head unit. */
    public static boolean isOverlayActive(Context context) {
        return isEnabled(context) && isNavigationOverlayEnabled(context);
    }

    public static boolean isNavigationOverlayEnabled(Context context) {
        return prefs(context).getBoolean("navigation_enabled", true);
    }

    public static boolean isClusterSongEnabled(Context context) {
        return prefs(context).getBoolean("cluster_song", false);
    }

    public static boolean hasOverlayAccess(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** The phone call audio route needs setCommunicationDevice (Android 12). */
    public static boolean isAudioRouteSupported() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public static boolean isAppAudioRouteEnabled(Context context) {
        return prefs(context).getBoolean("phone_audio_route_apps_experimental", false);
    }

    public static boolean isLegacyVehicleDataMode(Context context) {
        return prefs(context).getBoolean("legacy_vehicle_data", false);
    }

    /** Switches the vehicle data between the saved field probe (legacy) and the default reads. */
    public static void setHudOutput(Context context, boolean legacy) {
        prefs(context).edit().putBoolean("legacy_vehicle_data", legacy).commit();
    }

    public static boolean usesBattery(Context context) {
        return prefs(context).getBoolean("battery_to_iphone", true);
    }

    public static boolean usesSpeed(Context context) {
        return prefs(context).getBoolean("wheel_speed_to_iphone", false);
    }

    public static boolean usesGear(Context context) {
        return prefs(context).getBoolean("video_while_parked", false);
    }
}
