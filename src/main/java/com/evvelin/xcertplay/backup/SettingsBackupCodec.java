/*
 * Serializes selected SharedPreferences files into a versioned JSON backup and writes such a
 * backup back into them. The static initializer builds fixed key sets and maps each
 * preferences-file name to an AllowRules schema. exportSettings and importSettings both walk that
 * schemas map, so a file missing from it is never exported, and on import its section is counted
 * as skipped. Export keeps only keys the schema allows and turns sets and floats into values JSON
 * can hold. Import checks the format and version, then writes each accepted value through one
 * editor per file. It picks the put method from the schema's declared type, or else from the type
 * already stored, and uses toLong and toFloat for the numeric checks.
 */
package com.evvelin.xcertplay.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.ImageAdjustmentSettings;
import com.evvelin.xcertplay.ActivityHolder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Charsets;
import unnamed.EmptyIterable;
import unnamed.Pair3;
import unnamed.Unreachable;

public abstract class SettingsBackupCodec {
    /**
     * These keys are declared BOOLEAN in the fisker_settings schema; intKeys and stringKeys below
     * do the same for INT and STRING.
     */
    public static final Set booleanKeys;
    public static final Set intKeys;
    public static final Set stringKeys;
    /**
     * The fisker_settings allow set: booleanKeys, intKeys and stringKeys plus three keys with no
     * declared type, which import by their stored or JSON type.
     */
    public static final LinkedHashSet allKeys;
    /**
     * These keys are declared BOOLEAN for the diplay_car_hotspot file; siriKeys (BOOLEAN) and
     * siriTimingKeys (INT) together form the diplay_wheel_map_zoom schema.
     */
    public static final Set autoKeys;
    public static final Set siriKeys;
    public static final Set siriTimingKeys;
    /**
     * Maps a preferences-file name to its AllowRules. It is the only registry that export and
     * import consult, and it is assigned once, at the end of the static initializer.
     */
    public static final Map schemas;

    /**
     * Returns a Float for a JSON number, or null for a non-Number, NaN, infinity or a magnitude
     * above Float.MAX_VALUE. For example 1.5 gives 1.5f, 1e39 gives null and the string "1.5"
     * gives null. In-range values are rounded to the nearest float, so the integer 3 becomes 3.0f.
     */
    public static Float toFloat(Object obj) {
        Double d;
        Number number = obj instanceof Number ? (Number) obj : null;
        Float f = null;
        // The ternary only tests that obj was a Number, because a boxed doubleValue is never null.
        if ((number != null ? number.doubleValue() : null) != null) {
            double doubleValue = number.doubleValue();
            // Fails for NaN and both infinities, since every comparison with NaN is false.
            if (Math.abs(doubleValue) <= Double.MAX_VALUE) {
                d = Double.valueOf(doubleValue);
                // Checks the value after narrowing to float; a double beyond the float range
                // narrows to Infinity and is rejected here.
                if (Math.abs((float) d.doubleValue()) <= Float.MAX_VALUE) {
                    f = Float.valueOf((float) d.doubleValue());
                }
            }
        }
        return f;
    }

    /**
     * Builds the backup as JSON text indented by two spaces and encoded with Charsets.DEFAULT.
     * device is stored as the app field, which importSettings never reads. Any exception,
     * including JSONException from put, reaches the caller unwrapped through rethrow.
     */
    public static byte[] exportSettings(Context context, String device) {
        try {
            JSONObject json = new JSONObject();
            // This is the same string importSettings accepts as the format, so a backup written
            // under this app id passes its format check.
            json.put("format", ActivityHolder.appId(context).concat("-settings"));
            // importSettings accepts only 1 <= version < 2, so raising this number makes the
            // current importer reject new files.
            json.put("version", 1);
            json.put("app", device);
            json.put("exportedAt", System.currentTimeMillis());
            JSONObject settingsJson = new JSONObject();
            Set<Map.Entry> entrySet = schemas.entrySet();
            Iterator it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();

                String key = (String) entry.getKey();
                AllowRules schema = (AllowRules) entry.getValue();

                // Mode 0 opens the file by name in private mode. A file with no entries, or with
                // none the schema allows, produces no section at all.
                Map all = context.getSharedPreferences(key, 0).getAll();
                // Keep only the preferences the schema allows
                LinkedHashMap map = new LinkedHashMap<Object, Object>();
                Iterator it2 = all.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry prefEntry = (Map.Entry) it2.next();

                    if (schema.allows((String) prefEntry.getKey())) {
                        map.put(prefEntry.getKey(), prefEntry.getValue());
                    }
                }
                // Byte arrays cannot be written as JSON values
                LinkedHashMap withoutBytes = new LinkedHashMap<Object, Object>();
                Set<Map.Entry> entrySet2 = map.entrySet();
                Iterator it3 = entrySet2.iterator();
                while (it3.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it3.next();

                    if (!(entry2.getValue() instanceof byte[])) {
                        withoutBytes.put(entry2.getKey(), entry2.getValue());
                    }
                }
                // Copies the entries into a map presized through Collections2.mapCapacity, keeping
                // the same entries in the same insertion order.
                LinkedHashMap copied = new LinkedHashMap<Object, Object>(Collections2.mapCapacity(withoutBytes.size()));
                Iterator it4 = withoutBytes.entrySet().iterator();
                while (it4.hasNext()) {
                    Map.Entry next = (Map.Entry) it4.next();

                    copied.put(next.getKey(), next.getValue());
                }
                // Empty files are left out, so every section in settings holds at least one value.
                if (!copied.isEmpty()) {
                    JSONObject json2 = new JSONObject();
                    it4 = copied.entrySet().iterator();
                    while (it4.hasNext()) {
                        Map.Entry next = (Map.Entry) it4.next();
                        String key2 = (String) next.getKey();
                        Object value = next.getValue();
                        // A string set becomes a JSON array of String.valueOf of each element.
                        // Import rebuilds a set only when every element of the array is a string.
                        if (value instanceof Set) {
                            Set set = (Set) value;
                            JSONArray array = new JSONArray();
                            Iterator setIterator = set.iterator();
                            while (setIterator.hasNext()) {
                                Object next2 = setIterator.next();
                                array.put(String.valueOf(next2));
                            }
                            value = array;
                        } else if (value instanceof Float) {
                            value = Double.valueOf((double) ((Number) value).floatValue());
                        }
                        json2.put(key2, value);
                    }
                    settingsJson.put(key, json2);
                }
            }
            json.put("settings", settingsJson);
            // The two-space indentation only affects layout, since importSettings parses any valid
            // JSON object.
            String text = json.toString(2);
            byte[] bytes = text.getBytes(Charsets.DEFAULT);
            return bytes;
        } catch (Throwable th) {
            // rethrow never returns; the throw only gives the compiler a statement that ends the
            // method.
            throw rethrow(th);
        }
    }

    /**
     * Restores values from a backup and reports how many entries were imported and how many
     * skipped. Unparseable text, an unknown format, a version other than 1 or a missing settings
     * object all return SettingsImportOutcome(0, 0, true); every other path passes false. Writes
     * go through apply, so the counts reflect queued edits, not finished disk writes.
     */
    public static SettingsImportOutcome importSettings(Context context, byte[] body) {
        Object obj;
        try {
            // Any parse failure, including text whose top level is not a JSON object, is captured
            // as a FailureResult instead of thrown.
            obj = new JSONObject(new String(body, Charsets.DEFAULT));
        } catch (Throwable failure) {
            obj = new FailureResult(failure);
        }
        JSONObject json3 = (JSONObject) (obj instanceof FailureResult ? null : obj);
        if (json3 == null) {
            return new SettingsImportOutcome(0, 0, true);
        }
        // Accepts backups tagged with this app id's format as well as the diplay-settings format.
        Set format2 = Collections2.setOf(ActivityHolder.appId(context).concat("-settings"), "diplay-settings");
        if (format2.contains(json3.optString("format"))) {
            // A missing or non-numeric version gives Integer.MIN_VALUE and fails the range check.
            // optInt truncates 1.9 to 1, which passes.
            int version = json3.optInt("version", Integer.MIN_VALUE);
            if (1 <= version && version < 2) {
                JSONObject json = json3.optJSONObject("settings");
                if (json == null) {
                    return new SettingsImportOutcome(0, 0, true);
                }
                Iterator<String> keys = json.keys();
                int imported = 0;
                int skipped = 0;

                // Each top-level key names a preferences file, and each section is handled on its
                // own.
                while (keys.hasNext()) {
                    String key = keys.next();
                    AllowRules schema = (AllowRules) schemas.get(key);
                    JSONObject json2 = json.optJSONObject(key);

                    // A section is imported only when its name has a schema and its value is a
                    // JSON object; otherwise the else branch counts it as skipped.
                    if (schema != null && json2 != null) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences(key, 0);
                        // This snapshot is taken before any edit, so type detection for keys
                        // without a declared type uses the values stored before this import.
                        Map all = sharedPreferences.getAll();
                        // There is one editor per file, applied once after the loop, so all
                        // accepted entries of a section are queued together.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        Iterator<String> keys2 = json2.keys();
                        while (keys2.hasNext()) {
                            String optObj = keys2.next();
                            Object opt = json2.opt(optObj);
                            // Keys outside the schema and explicit JSON nulls fall through to
                            // skipped++ and leave the stored value untouched.
                            if (schema.allows(optObj) && opt != JSONObject.NULL) {
                                // A declared type overrides whatever type is stored now; for
                                // example, a valid app_accent_argb is written with putInt.
                                ValueType valueType = (ValueType) schema.types.get(optObj);
                                if (valueType != null) {
                                    switch (valueType) {
                                        case BOOLEAN:
                                            if (opt instanceof Boolean) {
                                                edit.putBoolean(optObj, (Boolean) opt);
                                                imported++;
                                                continue;
                                            }
                                            break;
                                        // Needs an integral number in int range. 7 and 7.0 pass,
                                        // 7.5 fails in toLong and 3000000000 fails the range
                                        // check, and each failure ends at skipped++.
                                        case INT: {
                                            Long asLong = toLong(opt);

                                            if (asLong != null) {
                                                long longValue = asLong.longValue();
                                                boolean withinRange = (-2147483648L <= longValue) && (longValue <= 2147483647L);
                                                if (!withinRange) {
                                                    asLong = null;
                                                }
                                                if (asLong != null) {
                                                    edit.putInt(optObj, (int) asLong.longValue());
                                                    imported++;
                                                    continue;
                                                }
                                            }
                                            break;
                                        }
                                        // Only real JSON strings pass; a number is not turned into
                                        // text.
                                        case STRING:
                                            if (opt instanceof String) {
                                                edit.putString(optObj, (String) opt);
                                                imported++;
                                                continue;
                                            }
                                            break;
                                        default:
                                            Unreachable.noWhenBranchMatched();
                                            return null;
                                    }
                                } else {
                                    // Without a declared type, follow the type of the stored value
                                    Object value = all.get(optObj);
                                    if (value instanceof Boolean) {
                                        if (opt instanceof Boolean) {
                                            edit.putBoolean(optObj, (Boolean) opt);
                                            imported++;
                                            continue;
                                        }
                                    } else if (value instanceof Integer) {
                                        Long asLong = toLong(opt);
                                        if (asLong != null) {
                                            long longValue = asLong.longValue();
                                            boolean withinRange = (-2147483648L <= longValue) && (longValue <= 2147483647L);
                                            if (!withinRange) {
                                                asLong = null;
                                            }
                                            if (asLong != null) {
                                                edit.putInt(optObj, (int) asLong.longValue());
                                                imported++;
                                                continue;
                                            }
                                        }
                                    } else if (value instanceof Long) {
                                        Long asLong = toLong(opt);
                                        if (asLong != null) {
                                            edit.putLong(optObj, asLong);
                                            imported++;
                                            continue;
                                        }
                                    } else if (value instanceof Float) {
                                        Float asFloat = toFloat(opt);

                                        if (asFloat != null) {
                                            edit.putFloat(optObj, asFloat);
                                            imported++;
                                            continue;
                                        }
                                    } else if (value instanceof String) {
                                        if (opt instanceof String) {
                                            edit.putString(optObj, (String) opt);
                                            imported++;
                                            continue;
                                        }
                                    } else if (value instanceof Set) {
                                        LinkedHashSet<String> set = null;
                                        JSONArray array = opt instanceof JSONArray ? (JSONArray) opt : null;

                                        if (array != null) {
                                            set = new LinkedHashSet<>();
                                            int length = array.length();
                                            for (int index = 0; index < length; index++) {
                                                Object element = array.opt(index);
                                                String str = element instanceof String ? (String) element : null;
                                                if (str == null) {
                                                    set = null;
                                                    break;
                                                }
                                                set.add(str);
                                            }
                                        }
                                        if (set != null) {
                                            edit.putStringSet(optObj, set);
                                            imported++;
                                            continue;
                                        }
                                    } else if (value == null) {
                                        if (opt instanceof Boolean) {
                                            edit.putBoolean(optObj, (Boolean) opt);
                                            imported++;
                                            continue;
                                        } else if (opt instanceof String) {
                                            edit.putString(optObj, (String) opt);
                                            imported++;
                                            continue;
                                        } else if (opt instanceof JSONArray) {
                                            // Same rule as an existing set: every element must be
                                            // a string.
                                            JSONArray array = (JSONArray) opt;
                                            LinkedHashSet<String> set = new LinkedHashSet<>();
                                            int length = array.length();
                                            for (int index = 0; index < length; index++) {
                                                Object element = array.opt(index);
                                                if (!(element instanceof String)) {
                                                    set = null;
                                                    break;
                                                }
                                                set.add((String) element);
                                            }
                                            // A failed array is not retried as any other type, so
                                            // it ends at skipped++.
                                            if (set != null) {
                                                edit.putStringSet(optObj, set);
                                                imported++;
                                                continue;
                                            }
                                        } else {
                                            // Integral numbers become int when they fit, such as
                                            // 42, and long otherwise, such as 5000000000;
                                            // fractions such as 1.5 go on to toFloat.
                                            Long asLong = toLong(opt);
                                            if (asLong != null) {
                                                long longValue = asLong.longValue();
                                                boolean withinRange = (-2147483648L <= longValue) && (longValue <= 2147483647L);
                                                if (withinRange) {
                                                    edit.putInt(optObj, (int) asLong.longValue());
                                                    imported++;
                                                    continue;
                                                }
                                            }
                                            // Reached with a non-null asLong only when the
                                            // integral value lies outside int range.
                                            if (asLong != null) {
                                                edit.putLong(optObj, asLong);
                                                imported++;
                                                continue;
                                            } else {
                                                // Handles fractions and anything non-numeric; a
                                                // nested JSON object makes toFloat return null, so
                                                // it is skipped.
                                                Float asFloat = toFloat(opt);
                                                if (asFloat != null) {
                                                    edit.putFloat(optObj, asFloat);
                                                    imported++;
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // This is the shared exit for every rejected entry of a known section;
                            // each accepted path continues before reaching it.
                            skipped++;
                        }
                        // Queues the section's writes; when nothing was accepted, the editor
                        // carries no changes.
                        edit.apply();
                    } else {
                        JSONObject section = json.optJSONObject(key);
                        // For a section that was not imported, a JSON object adds one skip per
                        // entry, and any other value, such as a number, counts as a single skip.
                        skipped += section != null ? section.length() : 1;
                    }
                }
                // Returns the success outcome with the flag false, even when every entry was
                // skipped.
                return new SettingsImportOutcome(imported, skipped, false);
            }
        }
        return new SettingsImportOutcome(0, 0, true);
    }

    /**
     * Returns a Long only for a Number that is finite and integral and lies within long range. For
     * example 5 and 5.0 give 5, 5.5 gives null and a String gives null. Every check works on
     * doubleValue, so each input passes through double first.
     */
    public static Long toLong(Object obj) {
        Long lValue;
        Number number = obj instanceof Number ? (Number) obj : null;

        lValue = null;
        if ((number != null ? number.doubleValue() : null) != null) {
            double doubleValue = number.doubleValue();
            // Rejects NaN and infinities before the modulo test.
            if (Math.abs(doubleValue) <= Double.MAX_VALUE) {
                // Rejects fractional values, since % 1.0 is zero only for whole numbers of either
                // sign.
                if (doubleValue % 1.0d == 0.0d) {
                    boolean lessThanMin = (doubleValue < -9.223372036854776E18d);
                    if (!lessThanMin) {
                        // The bounds are -2^63 and 2^63 as doubles, so exactly 2^63 still passes
                        // and the narrowing cast saturates it to Long.MAX_VALUE.
                        boolean GreaterThanMax = (doubleValue > 9.223372036854776E18d);
                        if (!GreaterThanMax) {
                            lValue = Long.valueOf((long) doubleValue);
                        }
                    }
                }
            }
        }
        return lValue;
    }

    static {
        // These are the exact keys allowed in the xcertplay_airplay file. settings_gesture_fingers
        // also appears in the diplay set below, but each set is only checked against its own file.
        Set<String> setOf = Collections2.setOf(
                "display_scale_tenths",
                "ui_scale_percent",
                "hevc_enabled",
                "hevc_software_decoder",
                "display_scale_percent",
                "advanced_audio_channel_mapping",
                "audio_focus_enabled",
                "audio_focus_auto_yield",
                "navigation_prompt_audio_focus",
                "disable_media_key_audio_focus",
                "media_audio_channel",
                "navigation_audio_channel",
                "navigation_stream_type",
                "wireless_enabled",
                "wireless_hotspot_mode",
                "wifi_p2p_preferred_channel",
                "wifi_direct_scan_pause",
                "navigation_audio_attenuation_db",
                "manual_hotspot_band",
                "manual_hotspot_channel",
                "manual_hotspot_security",
                "app_appearance",
                "app_accent_argb",
                "app_accent_color",
                "ambient_lux_threshold",
                "display_fps",
                "media_buffer_ms",
                "wired_media_buffer_ms",
                "main_buffered_audio",
                "ambient_delay_seconds",
                "speech_without_8_16_khz",
                "car_bluetooth_audio",
                "call_echo_cancellation",
                "call_voice_filter",
                "call_speakerphone",
                "smooth_video",
                "direct_video_output",
                "low_latency_decoder",
                "mtk_decoder_tuning",
                "fps_counter",
                "adb_cluster_activity_enabled",
                "platform21_cluster_enabled",
                "center_map_overlay",
                "center_map_auto_hide",
                "center_map_follows_dashboard",
                "settings_gesture_fingers",
                "quick_menu_carplay_around",
                "display_width_physical_mm",
                "display_physical_size_basis",
                "right_hand_drive",
                "hide_top_bar",
                "hide_bottom_bar",
                "temporary_system_bars",
                "harman_fullscreen",
                "safe_area_draw_outside",
                "main_display_disable_safe_area",
                "black_corner_radius_dp",
                "adapt_pip_resolution",
                "reconnect_on_window_size",
                "auto_start_on_boot",
                "bt_suspend_during_carplay",
                "hide_byd_call_popup",
                "launcher_bubble",
                "launcher_bubble_size",
                "bt_suspend_delay_seconds",
                "location_reporting_enabled",
                "external_controller",
                "usb_charging_current",
                "session_cooldown_seconds"
        );
        // This list is passed to the xcertplay_airplay AllowRules beside the exact keys; the other
        // schemas pass EmptyIterable there or use the two-argument constructor.
        List listOf = Collections2.listOf("cluster_",
                "carplay_night_");

        // These are the exact keys allowed in the diplay file, where only interface_size_percent
        // has a declared type.
        Set interfaceSettings = Collections2.setOf(
                "auto_connect",
                "connect_on_phone_bluetooth",
                "default_connection_mode",
                "settings_force_full_layout",
                "app_appearance_button",
                "byd_vehicle_advanced",
                "picture_controls",
                "settings_gesture_fingers",
                "no_picture_help",
                "feedback_button",
                "privacy_logs",
                "feedback_include_settings",
                "interface_size_percent"
        );
        booleanKeys = Collections2.setOf(
                "battery_to_iphone",
                "speed_to_iphone",
                "rockchip_low_latency",
                "rockchip_performance",
                "hotspot_off_after_carplay",
                "ocean_screen_size",
                "fisker_ocean_carplay_size",
                "hotspot_details_from_car",
                "fisker_cluster_band",
                "ultra_climate_controls",
                "ultra_car_controls",
                "fisker_vehicle_data_test",
                "fisker_car_status",
                "carplay_ultra",
                "end_carplay_at_power_off"
        );
        intKeys = Collections2.setOf(
                "low_charge_percent",
                "climate_bar_pixels",
                "fisker_cluster_band_height",
                "max_dc_charging_kw",
                "end_carplay_delay_seconds",
                "hotspot_off_after_carplay_seconds",
                "hotspot_no_phone_seconds",
                "restore_wifi_seconds",
                "return_to_carplay_seconds",
                "carplay_size_percent",
                "liquid_glass_clarity",
                "liquid_glass_clarity_light",
                "brightness_light",
                "brightness_dark"
        );
        stringKeys = Collections2.setOf("settings_background", "microphone_source");
        // charging_connectors, charging_plugs and iphone_name get no entry in the fisker type map,
        // so they import by their stored or JSON type.
        allKeys = Collections2.plus(Collections2.plus(Collections2.plus(booleanKeys, (Iterable) intKeys), (Iterable) stringKeys),
                (Iterable) Collections2.setOf("charging_connectors", "charging_plugs", "iphone_name"));
        // Picture keys come from ImageAdjustmentSettings.adjustmentKeys, so every key listed there
        // is allowed in carplay_picture and typed INT.
        Set carplayPictureKeys = Collections2.toSet(ImageAdjustmentSettings.adjustmentKeys);
        autoKeys = Collections2.setOf("auto_enable", "config_write");
        siriKeys = Collections2.setOf("siri_key", "siri_double_press");
        siriTimingKeys = Collections2.setOf("siri_double_press_interval", "siri_trigger_delay");

        // Holds six entries, one per preferences file; each Pair3 pairs a file name with its
        // schema until toMap builds schemas.
        Pair3[] entryArr = new Pair3[6];

        // Only app_accent_argb is typed here; every other allowed key in this file imports by its
        // stored or JSON type.
        AllowRules settings_phone = new AllowRules(setOf,
                listOf,
                Collections.singletonMap(
                        "app_accent_argb",
                        ValueType.INT
                )
        );
        entryArr[0] = new Pair3("xcertplay_airplay", settings_phone);

        AllowRules settings_vehicle = new AllowRules(interfaceSettings,
                EmptyIterable.INSTANCE,
                Collections.singletonMap(
                        "interface_size_percent",
                        ValueType.INT
                )
        );
        entryArr[1] = new Pair3("diplay", settings_vehicle);

        // Each type map is sized from its key count through mapCapacity, with a floor of 16, and
        // every key in the map gets the same type.
        int pictureCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) carplayPictureKeys));
        Map pictureTypes = new LinkedHashMap<>(pictureCapacity < 16 ? 16 : pictureCapacity);
        for (Object pictureKey : (Iterable) carplayPictureKeys) {
            pictureTypes.put(pictureKey, ValueType.INT);
        }
        AllowRules carplayPicSettings = new AllowRules(carplayPictureKeys,
                EmptyIterable.INSTANCE,
                pictureTypes
        );
        entryArr[2] = new Pair3("carplay_picture", carplayPicSettings);

        int hotspotCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) autoKeys));
        Map hotspotTypes = new LinkedHashMap<>(hotspotCapacity < 16 ? 16 : hotspotCapacity);
        for (Object hotspotKey : (Iterable) autoKeys) {
            hotspotTypes.put(hotspotKey, ValueType.BOOLEAN);
        }
        // This uses the two-argument constructor, with nothing passed beside the key set, and both
        // keys are typed BOOLEAN.
        AllowRules carHotspotSettings = new AllowRules(autoKeys, hotspotTypes);
        entryArr[3] = new Pair3("diplay_car_hotspot", carHotspotSettings);

        // The allowed set is siriKeys plus siriTimingKeys, and the merged types below give BOOLEAN
        // to the first pair and INT to the timing pair.
        LinkedHashSet mapZoomKeys = Collections2.plus(siriKeys, (Iterable) siriTimingKeys);
        int siriCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) siriKeys));
        Map siriTypes = new LinkedHashMap<>(siriCapacity < 16 ? 16 : siriCapacity);
        for (Object siriKey : (Iterable) siriKeys) {
            siriTypes.put(siriKey, ValueType.BOOLEAN);
        }
        int siriTimingCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) siriTimingKeys));
        Map siriTimingTypes = new LinkedHashMap<>(siriTimingCapacity < 16 ? 16 : siriTimingCapacity);
        for (Object siriTimingKey : (Iterable) siriTimingKeys) {
            siriTimingTypes.put(siriTimingKey, ValueType.INT);
        }
        Map mapZoomTypes = new LinkedHashMap<>(siriTypes);
        mapZoomTypes.putAll(siriTimingTypes);
        AllowRules mapZoomSettings = new AllowRules(mapZoomKeys,
                EmptyIterable.INSTANCE,
                mapZoomTypes
        );
        entryArr[4] = new Pair3("diplay_wheel_map_zoom", mapZoomSettings);

        LinkedHashSet hashSet = allKeys;
        int booleanCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) booleanKeys));
        Map booleanTypes = new LinkedHashMap<>(booleanCapacity < 16 ? 16 : booleanCapacity);
        for (Object booleanKey : (Iterable) booleanKeys) {
            booleanTypes.put(booleanKey, ValueType.BOOLEAN);
        }
        int intCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) intKeys));
        Map intTypes = new LinkedHashMap<>(intCapacity < 16 ? 16 : intCapacity);
        for (Object intKey : (Iterable) intKeys) {
            intTypes.put(intKey, ValueType.INT);
        }
        Map booleanAndIntTypes = new LinkedHashMap<>(booleanTypes);
        booleanAndIntTypes.putAll(intTypes);
        int stringCapacity = Collections2.mapCapacity(Collections2.collectionSizeOrDefault((Iterable) stringKeys));
        Map stringTypes = new LinkedHashMap<>(stringCapacity >= 16 ? stringCapacity : 16);
        for (Object stringKey : (Iterable) stringKeys) {
            stringTypes.put(stringKey, ValueType.STRING);
        }
        // Merges BOOLEAN for booleanKeys, INT for intKeys and STRING for stringKeys. With putAll a
        // later map would win for a shared key, but these three sets share none.
        Map fiskerTypes = new LinkedHashMap<>(booleanAndIntTypes);
        fiskerTypes.putAll(stringTypes);
        entryArr[5] = new Pair3("fisker_settings", new AllowRules(hashSet, fiskerTypes));

        // Assigned last, once every schema is built; any static call initializes the class, so
        // export and import always see the complete map.
        schemas = Collections2.toMap(entryArr);
    }

    /**
     * Throws the given Throwable through an unchecked generic cast, so a checked JSONException
     * leaves exportSettings without wrapping; the declared RuntimeException is never returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Static initializers run in textual order, so this runs after the static block and receives
     * the already-built allKeys set rather than null.
     */
    public static final Set keys = allKeys;
}
