/*
 * Writes a timestamped JSON backup of app settings to a settings-backups folder under the app's
 * files directory, then prunes old backups. backupAndReset takes the export from
 * SettingsBackupCodec and adds a "reset" section. For each shared-preferences file, that section
 * lists every entry isResettable accepts, tagged with its type. Files in syncedPreferences
 * contribute every entry except keys matching ignoredKeyPattern. Files in keepRules also leave out
 * the keys and prefixes their KeepRule names. After writing, listBackups supplies the ordered list
 * used to drop older files.
 */
package com.evvelin.xcertplay.backup;

import android.content.Context;

import com.evvelin.xcertplay.ExtensionFileFilter;
import com.evvelin.xcertplay.airplay.ultra.SortComparator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RegexPattern;
import unnamed.Charsets;
import unnamed.StringsKt;
import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FileWriting;
import unnamed.Pair3;
import unnamed.LogFormat;

final public class SettingsBackup {
    /**
     * Preference file names whose entries are all resettable, apart from ignored-suffix keys;
     * backupAndReset visits them first, in this order.
     */
    public static final List syncedPreferences =
            Collections2.listOf(
                    "carplay_picture", "ambient_music", "diplay_carplay_dock",
                    "diplay_carplay_rotation", "diplay_center_map", "diplay_cluster_layout",
                    "diplay_launcher_bubble", "diplay_side_panel", "diplay_split_screen",
                    "diplay_wheel_map_zoom", "diplay_navigation_wheel", "diplay_byd_outputs",
                    "diplay_byd_vehicle_fields", "byd_standalone_hud", "diplay_dilink3_cluster",
                    "diplay_oem_cluster");
    /**
     * Maps a preference file name to its KeepRule; only these files and the synced list are
     * scanned by backupAndReset.
     */
    public final static Map keepRules;
    /**
     * Keys ending in a version suffix such as _v3 or _v3_log, or in _migrated or _seen, are never
     * resettable.
     */
    public static final RegexPattern ignoredKeyPattern;

    /**
     * Returns backup files in the comparator's order, or an empty list when the folder is missing
     * or unreadable, since listFiles then yields null.
     */
    public static List listBackups(Context ctx) {
        File[] backupFiles;
        File file = new File(ctx.getFilesDir(), "settings-backups");
        backupFiles = file.listFiles(new ExtensionFileFilter(2));
        List list;
        if (backupFiles != null) {
            SortComparator comparator = new SortComparator(2);
            if (backupFiles.length != 0) {
                backupFiles = Arrays.copyOf(backupFiles, backupFiles.length);
                if (backupFiles.length > 1) {
                    Arrays.sort(backupFiles, comparator);
                }
            }
            list = Arrays.asList(backupFiles);
        } else {
            list = null;
        }
        return list == null ? EmptyIterable.EMPTY : list;
    }

    public static File backupAndReset(Context ctx, String as) throws JSONException {
        // Time is read before exporting, so the file name reflects when the backup started.
        long currentTimeMillis = System.currentTimeMillis();
        byte[] exportSettings = SettingsBackupCodec.exportSettings(ctx, as);
        // The exported bytes must be UTF-8 text of a JSON object; anything else throws
        // JSONException.
        JSONObject root = new JSONObject(new String(exportSettings, Charsets.UTF_8));
        JSONObject reset = new JSONObject();
        Iterable iterable = (Iterable) keepRules.keySet();
        // Synced files come first, then the keepRules files; the LinkedHashMaps below keep that
        // order in the output.
        ArrayList prefNames = Collections2.plus(syncedPreferences, iterable);
        int capacity = Collections2.mapCapacity(Collections2.size(prefNames));
        LinkedHashMap linkedHashMap =
                new LinkedHashMap(capacity < 16 ? 16 : capacity);

        for (Object prefName1 : prefNames) {
            String prefName = (String) prefName1;
            // Mode 0 is private mode; a file that does not exist yields an empty map, which is
            // dropped below.
            Map<String, ?> keys = ctx.getSharedPreferences(prefName, 0).getAll();
            LinkedHashMap resettableValues = new LinkedHashMap();

            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                String key = entry.getKey();
                if (isResettable(prefName, key)) {
                    resettableValues.put(entry.getKey(), entry.getValue());
                }
            }
            linkedHashMap.put(prefName1, resettableValues);
        }

        LinkedHashMap linkedHashMap2 = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            // Files with nothing resettable are left out of the reset section entirely.
            if (!((Map) entry.getValue()).isEmpty()) {
                linkedHashMap2.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry mapValues : (Set<Map.Entry>) linkedHashMap2.entrySet()) {
            String prefName = (String) mapValues.getKey();
            Map values = (Map) mapValues.getValue();
            JSONObject prefs = new JSONObject();

            for (Map.Entry mapValues2 : (Set<Map.Entry>) values.entrySet()) {
                String key2 = (String) mapValues2.getKey();
                Object value = mapValues2.getValue();
                JSONObject typed;

                if (value instanceof Boolean) {
                    typed = new JSONObject().put("t", "b").put("v", ((Boolean) value).booleanValue());
                } else if (value instanceof Integer) {
                    typed = new JSONObject().put("t", "i").put("v", ((Number) value).intValue());
                } else if (value instanceof Long) {
                    typed = new JSONObject().put("t", "l").put("v", ((Number) value).longValue());
                } else if (value instanceof Float) {
                    typed = new JSONObject().put("t", "f").put("v", ((Number) value).floatValue());
                } else if (value instanceof String) {
                    typed = new JSONObject().put("t", "s").put("v", value);
                } else if (value instanceof Set) {
                    JSONObject stringSet = new JSONObject().put("t", "ss");
                    JSONArray array = new JSONArray();
                    for (Object item : (Iterable) value) {
                        array.put(String.valueOf(item));
                    }
                    typed = stringSet.put("v", array);
                } else {
                    // Other value types get no tag and are skipped.
                    typed = null;
                }

                if (typed != null) {
                    prefs.put(key2, typed);
                }
            }
            reset.put(prefName, prefs);
        }

        root.put("reset", reset);
        File dir = new File(ctx.getFilesDir(), "settings-backups");
        dir.mkdirs();
        // Locale.ROOT keeps the digits and format independent of the device locale, giving names
        // shaped like before-reset-yyyyMMdd-HHmmss.json.
        String strInsert = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date(currentTimeMillis));

        String name = LogFormat.concat("before-reset-", strInsert, ".json");
        File destination = new File(dir, name);

        // Writing to a .part file and then renaming it means the final name is either absent or
        // holds the complete text.
        File temporaryFile = new File(dir, name.concat(".part"));

        String jsonStr = root.toString(2);
        FileWriting.writeText(temporaryFile, jsonStr);
        // If the rename fails, any file already at the destination is deleted and the rename is
        // attempted again.
        if (!temporaryFile.renameTo(destination)) {
            destination.delete();
            temporaryFile.renameTo(destination);
        }

        // Only the five newest backups are kept.
        Iterator iterator = Collections2.drop(5, listBackups(ctx)).iterator();
        while (iterator.hasNext()) {
            ((File) iterator.next()).delete();
        }
        return destination;
    }

    /**
     * Decides whether one key of one preference file goes into the reset section; the
     * ignored-suffix check comes first, so it applies even to synced files. Example: ("diplay",
     * "phone_name") passes the suffix check, "diplay" is not synced, and its KeepRule does not
     * list the key, but the case-sensitive prefix "phone_" matches, so the result is false;
     * ("diplay", "volume") gives true.
     */
    public static boolean isResettable(String prefName, String key) {
        if (ignoredKeyPattern.matches(key)) {
            return false;
        }
        if (syncedPreferences.contains(prefName)) {
            return true;
        }

        KeepRule keepRule = (KeepRule) keepRules.get(prefName);

        // A file with no KeepRule and not in the synced list is never resettable.
        if (keepRule == null || keepRule.keys.contains(key)) {
            return false;
        }

        for (Object prefix : keepRule.prefixes) {
            if (StringsKt.startsWith(key, (String) prefix, false)) {
                return false;
            }
        }
        return true;
    }

    static {
        Pair3 airplayKeep;
        Pair3 diplayKeep;
        Pair3 fiskerKeep;
        Pair3 carHotspotKeep;

        // Each Pair3 pairs a preference file name with the rule applied to it when keepRules is
        // built.
        airplayKeep = new Pair3("xcertplay_airplay", new KeepRule(
                        Collections2.setOf(
                                "pairing_id",
                                "pairing_ids",
                                "lockdown_record_ids",
                                "mfi_target",
                                "mfi_i2c_path",
                                "manual_hotspot_ssid",
                                "manual_hotspot_passphrase",
                                "manual_hotspot_security",
                                "manual_hotspot_interface",
                                "owned_ssid",
                                "hotspot_address_family",
                                "geely_cluster_projection_held"),
                        Collections2.listOf(
                                "identity_",
                                "pairing.",
                                "lockdown.",
                                "lockdown_",
                                "remote_mfi_",
                                "existing_wifi_",
                                "display_max_detected_",
                                "fisker_")));

        diplayKeep = new Pair3("diplay", new KeepRule(
                        Collections2.setOf(
                                "feedback_last_note",
                                "notification_asked",
                                "boot_overlay_answer",
                                "pending_car_hotspot",
                                "page",
                                "settings_category",
                                "connection_settings_return_category"),
                        Collections2.listOf("phone_", "setup_")));

        fiskerKeep = new Pair3("fisker_settings", new KeepRule(
                        Collections2.setOf(
                                "user_disconnected",
                                "user_disconnected_at",
                                "bluetooth_address_root",
                                "hotspot_switched_off")));

        carHotspotKeep = new Pair3("diplay_car_hotspot", new KeepRule(Collections2.setOf("ignore_off_report")));

        keepRules = Collections2.mapOf(airplayKeep, diplayKeep, fiskerKeep, carHotspotKeep);

        Collections2.setOf(
                "coastplay_feedback",
                "coastplay_pending_update",
                "diplay_update_availability",
                "coastplay_wifi_drivers",
                "coastplay_session_cooldown",
                "coastplay_decoder_hang",
                "coastplay_unit",
                "fisker_step_times",
                "wired_session_memory",
                "carplay_wifi_p2p",
                "carplay_wifi_p2p_success",
                "diplay_display_diagnostics",
                "diplay_startup_diagnostics",
                "diplay_phone_wake_diagnostics",
                "diplay_last_problem",
                "diplay_phone_wake",
                "wheel_key_restore",
                "diplay_bt_suspend",
                "diplay_wifi_scan_pause",
                "diplay_wireless",
                "hud_starter",
                "coastplay_iphone_sessions",
                "coastplay_sun_position",
                "coastplay_mode_brightness");

        // The leading .* allows any start and $ anchors the suffix, so "tip_seen" matches but
        // "seen_tip" does not.
        ignoredKeyPattern = new RegexPattern(".*(_v\\d+|_v\\d+_log|_migrated|_seen)$");
    }

    /**
     * These aliases follow the static block, and Java runs static initializers in textual order;
     * EXTRA_FILES in particular would capture null if moved above the block that sets keepRules.
     */
    public static final List keys = syncedPreferences;
    public static final List PREF_FILES = syncedPreferences;
    public static final Map EXTRA_FILES = keepRules;

    /**
     * Gives the same result as backupAndReset: the backup file's final path.
     */
    public static File createBackup(Context ctx, String as) throws JSONException {
        return backupAndReset(ctx, as);
    }
}
