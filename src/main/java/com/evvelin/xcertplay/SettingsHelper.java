package com.evvelin.xcertplay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.airplay.RenderTarget;
import com.evvelin.xcertplay.airplay.SafeAreaRect;
import com.evvelin.xcertplay.airplay.ultra.ThemeAsset;
import com.evvelin.xcertplay.orchestration.ChipTransport;
import com.evvelin.xcertplay.orchestration.HotspotMode;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.TransportKind;

import java.io.File;
import java.util.List;

import unnamed.IntRange;
import unnamed.SafeAreaHelperHolder;
import unnamed.SettingsDefaults;
import unnamed.SettingsStore;
import unnamed.StringsKt;
import unnamed.x21;

/**
 * The CarPlay and cluster settings kept in the "xcertplay_airplay" preferences: picture, cluster
 * map and cards, the car hotspot, audio channels and the night mode.
 */
public final class SettingsHelper {
    /**
     * The settings object itself. Callers load it under these names before using its statics; the
     * loads do nothing else.
     */
    public static final SafeAreaHelperHolder holder = new SafeAreaHelperHolder();
    public static final SafeAreaHelperHolder safeAreaHolder = holder;
    public static final SafeAreaHelperHolder safeAreaHelperHolder = holder;
    public static final SafeAreaHelperHolder HOLDER = holder;
    public static final SafeAreaHelperHolder helperHolder = holder;
    public static final SafeAreaHelperHolder safeAreaHelper = holder;
    public static final SafeAreaHelperHolder defaultRange = holder;
    public static final x21 config = new x21();
    public static final SettingsStore STORE = new SettingsStore();
    public static final SettingsStore store = STORE;
    public static final SettingsDefaults defaults = new SettingsDefaults();
    public static final Object sharedState = holder;
    /** The head-unit audio channels a stream can be routed to. */
    public static final IntRange channelRange = new IntRange(0, 15);
    /** Set by the host window; told when a cluster card setting changed. */
    public static volatile HostActivityAction hostAction;
    public static volatile HostActivityAction currentAction;
    public static volatile PrefsRefresher prefsRefresher;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xcertplay_airplay", 0);
    }

    public static boolean flag(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int number(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putNumber(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    // Screen and CarPlay picture.

    public static int displayWidth(Context context) {
        return number(context, "display_width", 0);
    }

    public static int displayHeight(Context context) {
        return number(context, "display_height", 0);
    }

    public static int frameRate(Context context) {
        return number(context, "frame_rate", 60);
    }

    /** The CarPlay UI size (the width CarPlay lays out for); 0 follows the screen. */
    public static int getCarPlaySize(Context context) {
        return number(context, "carplay_size", 0);
    }

    public static boolean isEfficientVideoEnabled(Context context) {
        return flag(context, "efficient_video", false);
    }

    public static boolean temporarySystemBars(Context context) {
        return flag(context, "temporary_system_bars", false);
    }

    public static boolean frostEnabled(Context context) {
        return flag(context, "frost_enabled", true);
    }

    public static boolean bottomBarHidden(Context context) {
        return flag(context, "bottom_bar_hidden", false);
    }

    public static boolean isFullscreenEnabled(Context context) {
        return flag(context, "fullscreen", false);
    }

    public static boolean isHarmanFullscreenEnabled(Context context) {
        return flag(context, "harman_fullscreen", false);
    }

    public static int getCornerRadius(Context context) {
        return number(context, "corner_radius", 0);
    }

    public static Object blackCornerOverlay(Context context) {
        return Integer.valueOf(number(context, "black_corner_overlay", 0));
    }

    public static boolean drawOutsideSafeArea(Context context) {
        return flag(context, "safe_area_draw_outside", false);
    }

    public static AirPlaySession physicalSizeBasis(Context context) {
        String name = prefs(context).getString("display_physical_size_basis", null);
        for (AirPlaySession basis : AirPlaySession.values()) {
            if (basis.name().equals(name)) {
                return basis;
            }
        }
        return AirPlaySession.values()[0];
    }

    public static boolean isRightHandDrive(Context context) {
        return flag(context, "right_hand_drive", false);
    }

    public static void clearCustomIcon(Context context) {
        prefs(context).edit().remove("custom_icon").apply();
        new File(context.getFilesDir(), "custom-icon.png").delete();
    }

    /** The custom icon the user cropped, or null when there is none. */
    public static File customIcon(Context context) {
        File file = new File(context.getFilesDir(), "custom-icon.png");
        return file.isFile() && file.length() > 0L ? file : null;
    }

    /** Keeps the cropped image as the custom icon. */
    public static void saveCropImage(Context context, byte[] bytes) throws java.io.IOException {
        CarPlayBridge.writeFileAtomically(new File(context.getFilesDir(), "custom-icon.png"), bytes);
        prefs(context).edit().putBoolean("custom_icon", true).apply();
    }

    // Safe areas, stored per screen size as "left,top,right,bottom".

    public static SafeAreaRect loadSafeArea(Context context, int width, int height) {
        String stored = prefs(context).getString("safe_area_" + width + "x" + height, null);
        if (stored == null) {
            return null;
        }
        List parts = StringsKt.split(stored, new char[]{','}, 0, 6);
        if (parts.size() != 4) {
            return null;
        }
        Integer left = StringsKt.toIntOrNull((String) parts.get(0));
        Integer top = StringsKt.toIntOrNull((String) parts.get(1));
        Integer right = StringsKt.toIntOrNull((String) parts.get(2));
        Integer bottom = StringsKt.toIntOrNull((String) parts.get(3));
        if (left == null || top == null || right == null || bottom == null) {
            return null;
        }
        return new SafeAreaRect(left, top, right, bottom);
    }

    public static SafeAreaRect getSafeAreaRect(Context context, int width, int height) {
        return loadSafeArea(context, width, height);
    }

    /** The safe area of the cluster map, on the 1920x720 cluster surface. */
    public static SafeAreaRect loadSafeArea(Context context) {
        return loadSafeArea(context, 1920, 720);
    }

    public static SafeAreaRect getSafeArea(Context context) {
        return loadSafeArea(context);
    }

    public static Integer loadSafeAreaWidth(Context context) {
        int width = number(context, "cluster_safe_area_width", -1);
        return width > 0 ? Integer.valueOf(width) : null;
    }

    public static Integer loadSafeAreaHeight(Context context) {
        int height = number(context, "cluster_safe_area_height", -1);
        return height > 0 ? Integer.valueOf(height) : null;
    }

    /** With restart the running session is reconnected so the iPhone lays out the new area. */
    public static void saveSafeArea(CarPlayHostActivity host, int width, int height, SafeAreaRect area, boolean restart) {
        prefs(host).edit().putString("safe_area_" + width + "x" + height,
                area.left + "," + area.top + "," + area.right + "," + area.bottom).apply();
        if (restart) {
            host.reconnect("safe area changed");
        }
    }

    public static void resetSafeArea(CarPlayHostActivity host, int width, int height, boolean restart) {
        prefs(host).edit().remove("safe_area_" + width + "x" + height).apply();
        if (restart) {
            host.reconnect("safe area reset");
        }
    }

    // Instrument cluster.

    public static boolean isClusterEnabled(Context context) {
        return flag(context, "cluster_enabled", false);
    }

    public static void setClusterEnabled(Context context, boolean enabled) {
        putFlag(context, "cluster_enabled", enabled);
    }

    public static boolean isClusterMapEnabled(Context context) {
        return flag(context, "cluster_map_enabled", false);
    }

    public static boolean isAdbClusterActivityEnabled(Context context) {
        return flag(context, "adb_cluster_activity_enabled", false);
    }

    public static void setAdbClusterToggle(Context context, boolean enabled) {
        putFlag(context, "adb_cluster_activity_enabled", enabled);
    }

    public static boolean isPlatform21ClusterEnabled(Context context) {
        return flag(context, "platform21_cluster_enabled", false);
    }

    /** The cluster is drawn by the ADB cluster activity on the console's cluster display. */
    public static boolean isConsoleHost(Context context) {
        return isAdbClusterActivityEnabled(context);
    }

    /** The platform-21 virtual cluster surface is used when no cluster display is found. */
    public static boolean isFallbackHost(Context context) {
        return isPlatform21ClusterEnabled(context);
    }

    public static int clusterMode(Context context) {
        return getSmallWindowMode(context);
    }

    public static RenderTarget getRenderTarget(Context context) {
        String name = prefs(context).getString("cluster_render_target", null);
        for (Object target : RenderTarget.entries) {
            if (((RenderTarget) target).name().equals(name)) {
                return (RenderTarget) target;
            }
        }
        return RenderTarget.MAP;
    }

    public static int getClusterMapSize(Context context) {
        return number(context, "cluster_map_size", 100);
    }

    /** Saves the cluster map size picked from the size options. */
    public static void applyIntChoice(Context context, int size) {
        putNumber(context, "cluster_map_size", size);
    }

    public static int getMarkerX(Context context) {
        return number(context, "cluster_marker_x", 0);
    }

    public static int getMarkerY(Context context) {
        return number(context, "cluster_marker_y", 0);
    }

    public static int getTurnCardOverlaySize(Context context) {
        return number(context, "cluster_turn_card_overlay_size_percent", 100);
    }

    public static int getTurnCardOverlayOpacity(Context context) {
        return number(context, "cluster_turn_card_opacity_percent", 100);
    }

    public static int getTurnCardOverlayX(Context context) {
        return number(context, "cluster_turn_card_x", 50);
    }

    public static int getTurnCardOverlayY(Context context) {
        return number(context, "cluster_turn_card_y", 50);
    }

    public static void setWindowXPercent(Context context, int percent) {
        putNumber(context, "cluster_turn_card_x", percent);
    }

    public static void setWindowYPercent(Context context, int percent) {
        putNumber(context, "cluster_turn_card_y", percent);
    }

    /** 0 off, 1 always, 2 automatic (follows the cluster's small window). */
    public static int getSmallWindowMode(Context context) {
        return number(context, "cluster_small_window_mode", 0);
    }

    public static int getSmallWindowX(Context context) {
        return number(context, "cluster_small_window_x", 50);
    }

    public static int getSmallWindowY(Context context) {
        return number(context, "cluster_small_window_y", 50);
    }

    public static int getSmallWindowCardSize(Context context) {
        return number(context, "cluster_small_window_card_size", 100);
    }

    public static int getSmallWindowCardX(Context context) {
        return number(context, "cluster_small_window_card_x", 50);
    }

    public static int getSmallWindowCardY(Context context) {
        return number(context, "cluster_small_window_card_y", 50);
    }

    public static int getSmallWindowCardOpacity(Context context) {
        return number(context, "cluster_small_window_card_opacity_percent", 100);
    }

    /** The car marker position the marker sliders set (read back by getMarkerX and getMarkerY). */
    public static void setCardXPercent(Context context, int percent) {
        putNumber(context, "cluster_marker_x", percent);
    }

    public static void setCardYPercent(Context context, int percent) {
        putNumber(context, "cluster_marker_y", percent);
    }

    public static boolean isCenterMapCardEnabled(Context context) {
        return flag(context, "center_map_overlay", false);
    }

    public static boolean isClusterSpeedometerEnabled(Context context) {
        return flag(context, "cluster_speedometer_enabled", false);
    }

    public static boolean isSpeedometerEnabled(Context context) {
        return isClusterSpeedometerEnabled(context);
    }

    public static void setAutomaticMapEnabled(Context context, boolean enabled) {
        putFlag(context, "cluster_map_automatic", enabled);
    }

    /** The map is on the cluster and CarPlay is the one drawing it. */
    public static boolean isCarPlayMapActive(Context context) {
        return isClusterMapEnabled(context) && flag(context, "cluster_map_automatic", false);
    }

    public static void setPreviewEnabled(Context context, boolean enabled) {
        putFlag(context, "cluster_preview", enabled);
    }

    /** The picked option of the cluster layout list. */
    public static void setOptionIndex(Context context, int index) {
        putNumber(context, "cluster_layout_option", index);
    }

    public static void setLayoutToggle(Context context, boolean enabled) {
        putFlag(context, "cluster_layout_follows_car", enabled);
    }

    public static void setAppliedToggle(Context context, boolean enabled) {
        putFlag(context, "cluster_apply_live", enabled);
    }

    /** The temporary system bars switch (read by temporarySystemBars). */
    public static void setSimpleToggle(Context context, boolean enabled) {
        putFlag(context, "temporary_system_bars", enabled);
    }

    public static void applyToggle(Context context, boolean enabled) {
        putFlag(context, "cluster_small_window_card_enabled", enabled);
    }

    public static void updateModeFlag(Context context, boolean enabled) {
        putFlag(context, "mode_flag", enabled);
    }

    public static void updateModeCompanionFlag(Context context, boolean enabled) {
        putFlag(context, "mode_companion_flag", enabled);
    }

    public static String readClusterState(Context context) {
        return "cluster=" + isClusterEnabled(context) + " map=" + isClusterMapEnabled(context)
                + " adbActivity=" + isAdbClusterActivityEnabled(context) + " platform21=" + isPlatform21ClusterEnabled(context)
                + " smallWindow=" + getSmallWindowMode(context) + " target=" + getRenderTarget(context);
    }

    public static void notifyHost() {
        HostActivityAction action = hostAction;
        if (action != null) {
            action.invoke();
        }
    }

    // Car hotspot.

    public static String getHotspotSsid(Context context) {
        return prefs(context).getString("manual_hotspot_ssid", "");
    }

    public static String getHotspotPassphrase(Context context) {
        return prefs(context).getString("manual_hotspot_passphrase", "");
    }

    public static SecurityMode getHotspotSecurity(Context context) {
        String name = prefs(context).getString("manual_hotspot_security", null);
        for (SecurityMode mode : SecurityMode.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return SecurityMode.WPA2;
    }

    public static void setHotspotSsid(Context context, String ssid) {
        prefs(context).edit().putString("manual_hotspot_ssid", ssid).apply();
    }

    public static void setHotspotPassphrase(Context context, String passphrase) {
        prefs(context).edit().putString("manual_hotspot_passphrase", passphrase).apply();
    }

    public static void setHotspotSecurity(Context context, SecurityMode security) {
        prefs(context).edit().putString("manual_hotspot_security", security.name()).apply();
    }

    /** The name and passphrase of the car hotspot, entered together. */
    public static void saveCredentials(Context context, String ssid, String passphrase) {
        prefs(context).edit().putString("manual_hotspot_ssid", ssid).putString("manual_hotspot_passphrase", passphrase).apply();
    }

    /** The code entered with the hotspot credentials. */
    public static void saveCode(Context context, String code) {
        prefs(context).edit().putString("hotspot_code", code).apply();
    }

    public static void saveHotspotSsid(Context context, String ssid) {
        setHotspotSsid(context, ssid);
    }

    public static void saveHotspotPassphrase(Context context, String passphrase) {
        setHotspotPassphrase(context, passphrase);
    }

    public static void saveHotspotSecurity(Context context, SecurityMode security) {
        setHotspotSecurity(context, security);
    }

    public static HotspotMode hotspotMode(Context context) {
        String name = prefs(context).getString("wireless_hotspot_mode", null);
        for (HotspotMode mode : HotspotMode.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return HotspotMode.values()[0];
    }

    public static void saveHotspotMode(Context context, HotspotMode mode) {
        prefs(context).edit().putString("wireless_hotspot_mode", mode.name()).apply();
    }

    public static int getWifiDirectChannel(Context context) {
        return number(context, "wifi_p2p_preferred_channel", 0);
    }

    public static boolean isLastConnectionWireless(Context context) {
        return flag(context, "last_connection_wireless", false);
    }

    public static SessionConfig loadSessionConfig(Context context) {
        return new SessionConfig(isLastConnectionWireless(context) ? TransportKind.WIRELESS : TransportKind.WIRED, hotspotMode(context));
    }

    public static SessionConfig displaySettingsFor(Context context) {
        return loadSessionConfig(context);
    }

    public static String loadSessionSummary(Context context) {
        return "last connection " + (isLastConnectionWireless(context) ? "wireless" : "USB") + ", hotspot " + hotspotMode(context);
    }

    public static String loadLaunchSummary(Context context) {
        return "open on boot " + isBootLaunchEnabled(context) + ", bubble " + isBubbleEnabled(context);
    }

    // Audio.

    public static int mediaChannel(Context context) {
        return number(context, "media_audio_channel", 0);
    }

    public static int navChannel(Context context) {
        return number(context, "navigation_audio_channel", 0);
    }

    public static int navAttenuation(Context context) {
        return number(context, "navigation_audio_attenuation_db", -6);
    }

    public static boolean isMainBufferedAudioEnabled(Context context) {
        return flag(context, "main_buffered_audio", false);
    }

    public static boolean isHideBydCallPopupEnabled(Context context) {
        return flag(context, "hide_byd_call_popup", false);
    }

    /** The USB charging current, by its stored key. */
    public static ChargingCurrent getUsbChargingCurrent(Context context) {
        String key = prefs(context).getString("usb_charging_current", null);
        for (ChargingCurrent current : ChargingCurrent.values()) {
            if (current.key.equals(key)) {
                return current;
            }
        }
        return ChargingCurrent.NORMAL;
    }

    /** Only the normal current is what the port gives without renegotiating USB. */
    public static boolean appliesChargingLive(Context context) {
        return getUsbChargingCurrent(context) == ChargingCurrent.NORMAL;
    }

    // Appearance and night mode.

    public static Appearance appAppearance(Context context) {
        String key = prefs(context).getString("app_appearance", Appearance.DARK.key);
        for (Appearance appearance : Appearance.values()) {
            if (appearance.key.equals(key)) {
                return appearance;
            }
        }
        return Appearance.DARK;
    }

    public static ThemeMode nightMode(Context context) {
        String name = prefs(context).getString("carplay_night_mode", null);
        for (ThemeMode mode : ThemeMode.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return ThemeMode.SYSTEM;
    }

    public static ThemeMode currentThemeMode(Context context) {
        return nightMode(context);
    }

    public static void setThemeMode(Context context, ThemeMode mode) {
        prefs(context).edit().putString("carplay_night_mode", mode.name()).apply();
    }

    public static void applyTheme(Context context, ThemeMode mode) {
        setThemeMode(context, mode);
    }

    public static AmbientLightThreshold ambientThreshold(Context context) {
        return new AmbientLightThreshold(number(context, "ambient_lux_threshold", new AmbientLightThreshold().threshold));
    }

    // CarPlay Ultra.

    public static boolean isCarPlayFeatureOn(Context context) {
        return flag(context, "ultra_carplay_feature", true);
    }

    public static boolean isUltraFeatureOn(Context context) {
        return flag(context, "ultra_feature", false);
    }

    public static boolean isMutualAuthEnabled(Context context) {
        return flag(context, "mfi4_mutual_authentication", false);
    }

    public static ThemeAsset loadSelectedTheme(Context context) {
        String stored = prefs(context).getString("ultra_theme", null);
        return stored == null ? null : AirPlayMessages.parseDisplayInfo(stored);
    }

    /** The themes the iPhone sent, kept in the app's ultra folder. */
    public static CarPlayBridge getBridge(Context context) {
        return new CarPlayBridge(new File(context.getFilesDir(), "ultra"));
    }

    public static ChipTransport getSigningTarget(Context context) {
        String name = prefs(context).getString("mfi_target", null);
        for (ChipTransport transport : ChipTransport.values()) {
            if (transport.name().equals(name)) {
                return transport;
            }
        }
        return ChipTransport.LOCAL;
    }

    // App and launcher.

    public static String oemLabel(Context context) {
        return prefs(context).getString("oem_label", "");
    }

    public static String selectedCarModel(Context context) {
        return prefs(context).getString("model", null);
    }

    public static boolean isBootLaunchEnabled(Context context) {
        return flag(context, "auto_start_on_boot", false);
    }

    public static boolean isBubbleEnabled(Context context) {
        return flag(context, "launcher_bubble", false);
    }

    public static void saveChoice(Context context, boolean enabled) {
        putFlag(context, "return_home", enabled);
    }

    public static void saveIntChoice(Context context, int value) {
        putNumber(context, "interface_size", value);
    }

    /** The black corner overlay picked (read by blackCornerOverlay). */
    public static void storeIntChoice(Context context, int value) {
        putNumber(context, "black_corner_overlay", value);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        putFlag(context, "location_reporting_enabled", enabled);
    }

    /** Tells the host about every change of these settings, once registered. */
    public static final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            (preferences, key) -> notifyHost();
    public static volatile Context appContext;

    public static void bind(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void register(Context context) {
        prefs(context).registerOnSharedPreferenceChangeListener(changeListener);
    }
}
