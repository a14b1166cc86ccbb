/*
 * Reads the app's CarPlay settings from the "fisker_settings" preferences and turns stored values
 * into ready-to-use results. Missing, unknown or out-of-range entries fall back to defaults or are
 * clamped, so callers never get a parse error. Several getters depend on FiskerPlugin
 * availability, which can turn a feature off or change a default. Delay getters use -1 to mean
 * disabled. The quantize and adjust helpers snap climate, temperature and level values to fixed
 * step grids.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.SessionPrefs;
import com.evvelin.xcertplay.media.DecodeSource;
import com.evvelin.xcertplay.transport.ChargingConnector;
import com.evvelin.xcertplay.transport.ConnectorType;
import com.evvelin.xcertplay.transport.PlugComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.Collections2;
import unnamed.FailureResult;
import unnamed.StringsKt;
import unnamed.MathUtils;
import unnamed.ContentEquality;

// Configuration knobs and small helpers; values normalize/clamp on read.
// CarPlay config reads: tolerant defaults, no errors surfaced.
public final class CarPlaySettings {
    public static final CarPlaySettings INSTANCE = new CarPlaySettings();
    public static final CarPlaySettings instance = INSTANCE;

    static {
        Collections2.listOf(new String[]{"Fisker Ocean", "Ocean", "CoastPlay"});
    }

    /**
     * Uses the application context when there is one, otherwise the context that was passed in.
     */
    public static final SessionPrefs createController(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        return new SessionPrefs(app);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every getter below reads this same file.
     */
    public static final SharedPreferences getSettings(Context context) { return context.getSharedPreferences("fisker_settings", 0); }

    /**
     * Returns true only when the stored flag (default true) is set and the plugin is available, so
     * an unavailable plugin turns this off whatever the preference says.
     */
    public static final boolean isBatteryToIphoneEnabled(Context context) { return getSettings(context).getBoolean("battery_to_iphone", true) && FiskerPlugin.INSTANCE.isAvailable(); }
    public static final boolean isUltraCarControlsEnabled(Context context) { return AndroidUtils.loadBoolean(context, "fisker_settings", 0, "ultra_car_controls", true); }
    public static final boolean isUltraClimateControlsEnabled(Context context) { return AndroidUtils.loadBoolean(context, "fisker_settings", 0, "ultra_climate_controls", true); }

    public static final boolean isCarPlayUltraEnabled(Context context) { return getSettings(context).getBoolean("carplay_ultra", true); }
    public static final boolean isSpeedToIphoneEnabled(Context context) { return getSettings(context).getBoolean("speed_to_iphone", true); }
    public static final boolean isClimateFrontRowTest(CarPlayHostActivity activity) { return getSettings(activity).getBoolean("fisker_climate_front_row_test", false); }

    /**
     * The default follows plugin availability, but any value written to the preference wins.
     */
    public static final boolean isFiskerCarStatusEnabled(Context context) { return getSettings(context).getBoolean("fisker_car_status", FiskerPlugin.INSTANCE.isAvailable()); }
    public static final boolean isSteeringWheelHeatTest(CarPlayHostActivity activity) { return getSettings(activity).getBoolean("fisker_steering_wheel_heat_test", FiskerPlugin.INSTANCE.isAvailable()); }

    public static final Set defaultPlugs = ChargingConnector.CCS1_J1772.plugs;

    /**
     * Looks for the plugs in three places, in this order: the comma list in "charging_plugs", then
     * the older "charging_connectors" name, then defaultPlugs. List items are trimmed and matched
     * exactly against ChargingPlug names, and unknown items are dropped. The result is sorted with
     * PlugComparator and loses duplicates while keeping sorted order. If no item matches, the next
     * source is used. The legacy and default paths return the connector's own plugs set rather
     * than a new one.
     */
    public static final Set getChargingPlugs(Context context) {
        SharedPreferences settings = getSettings(context);
        Set legacy = null;
        String plugs = settings.getString("charging_plugs", null);
        String connector = settings.getString("charging_connectors", null);
        LinkedHashSet explicit;
        if (plugs != null) {
            Iterable parts = StringsKt.split(plugs, new char[]{','}, 0, 6);
            ArrayList parsed = new ArrayList<>();
            for (String part : (Iterable<String>) parts) {
                Iterator it = ConnectorType.entries.iterator();
                Object candidate;
                do {
                    if (!it.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = it.next();
                } while (!ContentEquality.areEqual(((ConnectorType) candidate).name(), StringsKt.trim(part).toString()));
                ConnectorType plug = (ConnectorType) candidate;
                if (plug != null) {
                    parsed.add(plug);
                }
            }
            List sorted = Collections2.sortedWith(parsed, new PlugComparator(0));
            explicit = new LinkedHashSet<>();
            Collections2.toCollection(sorted, explicit);
            if (explicit.isEmpty()) {
                explicit = null;
            }
        } else {
            explicit = null;
        }
        if (explicit == null) {
            // Fall back to the older single-connector setting.
            if (connector != null) {
                Iterator it = ChargingConnector.entries.iterator();
                Object candidate;
                do {
                    if (!it.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = it.next();
                } while (!ContentEquality.areEqual(((ChargingConnector) candidate).name(), connector));
                ChargingConnector match = (ChargingConnector) candidate;
                if (match != null) {
                    legacy = match.plugs;
                }
            }
            if (legacy == null) {
                return defaultPlugs;
            }
            return legacy;
        }
        return explicit;
    }

    /**
     * A stored "climate_bar_pixels" value always wins, so its default of 64 is never used. Without
     * one, the "ocean_screen_size" flag (default true) gives 64 and false gives 0.
     */
    public static final int getClimateBarPixels(Context context) {
        SharedPreferences prefs = getSettings(context);
        if (prefs.contains("climate_bar_pixels")) {
            return prefs.getInt("climate_bar_pixels", 64);
        }
        if (prefs.getBoolean("ocean_screen_size", true)) {
            return 64;
        }
        return 0;
    }

    /**
     * getEndCarPlayDelaySeconds clamps to 1800, so entries above that read back as 1800.
     */
    public static final List delayOptionsSeconds = Collections2.listOf(new Integer[]{0, 15, 30, 60, 300, 600, 1800, 3600, 7200});

    /**
     * Returns -1 when ending at power-off is disabled. Otherwise it returns the stored delay
     * (default 30) clamped to 0..1800, so 3600 becomes 1800.
     */
    public static final int getEndCarPlayDelaySeconds(Context context) {
        if (!getSettings(context).getBoolean("end_carplay_at_power_off", true)) {
            return -1;
        }
        return MathUtils.coerceIn(getSettings(context).getInt("end_carplay_delay_seconds", 30), 0, 1800);
    }

    /**
     * Not clamped: any stored int is returned as is.
     */
    public static final int getHotspotNoPhoneSeconds(Context context) {
        return getSettings(context).getInt("hotspot_no_phone_seconds", 120);
    }

    /**
     * Uses the same -1/clamp pattern as the end-CarPlay delay, with a default of 60.
     */
    public static final int getHotspotOffAfterCarPlaySeconds(Context context) {
        SharedPreferences prefs = getSettings(context);
        if (!prefs.getBoolean("hotspot_off_after_carplay", true)) {
            return -1;
        }
        return MathUtils.coerceIn(prefs.getInt("hotspot_off_after_carplay_seconds", 60), 0, 1800);
    }

    public static final int getRestoreWifiSeconds(Context context) {
        return getSettings(context).getInt("restore_wifi_seconds", 30);
    }

    /**
     * Returns -1 when the plugin is unavailable or the stored value is under 10, and caps the
     * value at 300. For example, 5 gives -1, 45 gives 45 and 900 gives 300.
     */
    public static final int getReturnToCarPlaySeconds(Context context) {
        if (!FiskerPlugin.INSTANCE.isAvailable()) {
            return -1;
        }
        int value = getSettings(context).getInt("return_to_carplay_seconds", 30);
        if (value < 10) {
            return -1;
        }
        return value > 300 ? 300 : value;
    }

    /**
     * Only a missing key gets the default; a stored empty string comes back unchanged.
     */
    public static final String getIphoneName(Context context) {
        String name = getSettings(context).getString("iphone_name", null);
        if (name == null) {
            name = "Fisker Ocean";
        }
        return name;
    }

    /**
     * Without the plugin the answer is always JACK. A failed read, such as a non-string value
     * under the key, counts the same as unset. An unset or unknown key gives DEFAULT. IPHONE is
     * checked last, so it is mapped to JACK even when it comes in as DEFAULT, and this method
     * never returns IPHONE.
     */
    public static final DecodeSource getMicrophoneSource(Context context) {
        if (!FiskerPlugin.INSTANCE.isAvailable()) {
            return DecodeSource.JACK;
        }
        Object stored;
        try {
            stored = getSettings(context).getString("microphone_source", null);
        } catch (Throwable error) {
            stored = new FailureResult(error);
        }
        String key = (String) (stored instanceof FailureResult ? null : stored);
        DecodeSource source = null;
        Iterator it = DecodeSource.entries.iterator();
        while (it.hasNext()) {
            DecodeSource candidate = (DecodeSource) it.next();
            if (candidate.key.equals(key)) {
                source = candidate;
                break;
            }
        }
        if (source == null) {
            source = DecodeSource.DEFAULT;
        }
        if (source == DecodeSource.IPHONE) {
            return DecodeSource.JACK;
        }
        return source;
    }

    /**
     * Works on a grid of 8. Up returns the next multiple above value: 16 and 17 both give 24. Down
     * returns the largest multiple below value: 17 gives 16, 16 gives 8 and 0 stays 0. The result
     * is clamped to 0..240.
     */
    public static final int quantizeClimateLevel(int value, boolean up) {
        int target;
        if (up) {
            target = (value / 8) + 1;
        } else {
            target = (Math.max(value - 1, 0)) / 8;
        }
        return MathUtils.coerceIn(target * 8, 0, 240);
    }

    /**
     * -1 means off. From off, up goes to the minimum (0 if allowZero, else 10) and down stays off.
     * Steps are 10 up to 240 and 30 above it, and each result is snapped to that grid. For
     * example, up from 235 gives 245, which snaps to 240; up from 240 gives 270; down from 245
     * gives 215, which snaps to 210. Down from 15 without allowZero gives 5, which falls below 10
     * and turns off.
     */
    public static final int adjustClimateValue(int value, boolean up, boolean allowZero) {
        int minimum = allowZero ? 0 : 10;
        if (value == -1 || value < 0) {
            return up ? minimum : -1;
        }
        if (!up && value <= minimum) {
            return -1;
        }
        int next;
        if (up) {
            next = value + (value < 240 ? 10 : 30);
        } else {
            next = value - (value <= 240 ? 10 : 30);
        }
        int normalized = next;
        if (normalized <= 240) {
            // Java division truncates toward zero, so a small negative result such as -5 becomes 0
            // here.
            normalized = (normalized / 10) * 10;
        } else {
            normalized = 240 + (((normalized - 240) / 30) * 30);
        }
        int clamped = MathUtils.coerceIn(normalized, 0, 1800);
        if (clamped >= minimum) {
            return clamped;
        }
        if (allowZero) {
            return 0;
        }
        return -1;
    }

    /**
     * A blank input returns -1 (disabled) and a non-number returns null. Zero or negative values
     * return 0 if allowZero, else -1, and large values are capped at 1800. For example, " 45 "
     * gives 45, "abc" gives null and "0" without allowZero gives -1.
     */
    public static final Integer parseDelaySeconds(String text, boolean allowZero) {
        String trimmed = StringsKt.trim(text).toString();
        if (trimmed.length() == 0) {
            return Integer.valueOf(-1);
        }
        Integer value = StringsKt.toIntOrNull(10, trimmed);
        if (value == null) {
            return null;
        }
        int seconds = value.intValue();
        if (seconds <= 0) {
            return allowZero ? 0 : -1;
        }
        return Integer.valueOf(seconds > 1800 ? 1800 : seconds);
    }

    /**
     * Clamps to 50..350, then snaps to the 25-step grid that starts at 50, switching 13 above each
     * grid point. For example, 62 gives 50, 63 gives 75 and 350 stays 350.
     */
    public static final int quantizeTemperature(int value) {
        return ((MathUtils.coerceIn(value, 50, 350) - 38) / 25) * 25 + 50;
    }

    /**
     * Math.round on the float rounds half up, so 144 gives 140 and 145 gives 150. The result is
     * then clamped to 60..150, so 20 gives 60.
     */
    public static final int quantizeLevel(int value) {
        return MathUtils.coerceIn((Math.round(value / 10.0f)) * 10, 60, 150);
    }

    public final boolean isAvailable() {
        return FiskerPlugin.INSTANCE.isAvailable();
    }

    public static final SharedPreferences prefs(Context context) { return getSettings(context); }

    public static final SharedPreferences getPrefs(Context context) { return getSettings(context); }

    public static final boolean isUltraEnabled(Context context) { return isCarPlayUltraEnabled(context); }

    public static final boolean isCarControlsEnabled(Context context) { return isUltraCarControlsEnabled(context); }

    public static final boolean isClimateControlsEnabled(Context context) { return isUltraClimateControlsEnabled(context); }

    public static final boolean isCarStatusEnabled(Context context) { return isFiskerCarStatusEnabled(context); }

    public static final int getReturnWindowSeconds(Context context) { return getReturnToCarPlaySeconds(context); }

    public static final int hotspotOffDelaySeconds(Context context) { return getHotspotOffAfterCarPlaySeconds(context); }

    /** The DC charging limit snapped to the 25 kW grid between 50 and 350. */
    public static final int clampMaxDcChargingKw(int kw) { return quantizeTemperature(kw); }

    /** Stepper of the Wi-Fi restore delay (called by name from the settings row). */
    public final int stepRestoreWifi(int value, boolean up) { return adjustClimateValue(value, up, true); }

    /** Typed Wi-Fi restore delay (called by name from the settings row). */
    public final Integer typedRestoreWifi(String text) { return parseDelaySeconds(text, true); }

    /** The CarPlay picture size in percent of the screen: at most the whole screen, at least half of it. */
    public static final int clampSizePercent(int percent) {
        return MathUtils.clamp(percent, 50, 100);
    }
}
