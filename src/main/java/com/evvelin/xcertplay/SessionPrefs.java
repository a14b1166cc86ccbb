/*
 * Loads and stores three groups of settings in SharedPreferences: saved phone sessions keyed by
 * serial, per-template CAN payloads, and a cooldown record with session end events and
 * stuck-connection details. Each loader skips entries that fail to parse rather than failing the
 * whole read, so a corrupt value only drops that entry. loadCooldown accepts both the end_list
 * layout and the older ends plus chosen_end_at layout. saveCooldown always writes end_list and
 * removes the older keys.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.xcertplay.fisker.TimedPayload;
import com.evvelin.xcertplay.fisker.FiskerCanTx;
import com.evvelin.xcertplay.fisker.FiskerDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.Collections2;
import unnamed.CanRegistry;
import unnamed.StringsKt;
import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.Pair3;

public final class SessionPrefs {
    public final Context context;

    public SessionPrefs(Context context) {
        this.context = context;
    }

    public final Map loadSessions() {
        Map<String, ?> all = this.context.getSharedPreferences("coastplay_iphone_sessions", 0).getAll();
        ArrayList pairs = new ArrayList<>();
        for (Map.Entry entry : all.entrySet()) {
            // Only entries whose value is a String are kept; keys stored with any other type are
            // dropped. The stored key is used as the serial.
            String serial = (String) entry.getKey();
            Object value = entry.getValue();
            String rawValue = value instanceof String ? (String) value : null;
            Pair3 pair = rawValue != null ? new Pair3(serial, rawValue) : null;
            if (pair != null) {
                pairs.add(pair);
            }
        }
        return Collections2.toMap(pairs);
    }

    public final Map loadTemplates() {
        FiskerDefaults defaults = FiskerDefaults.INSTANCE;
        SharedPreferences prefs = this.context.getSharedPreferences("fisker_settings", 0);
        // Each known template id is read from its lowercase hex key; for example, id 58 reads
        // can_template_3a.
        Iterable templateIds = Collections2.toList(FiskerCanTx.templateIds);
        ArrayList templates = new ArrayList<>();
        Iterator iterator = templateIds.iterator();
        while (iterator.hasNext()) {
            Object[] formatArgs = new Object[1];
            int templateId = ((Number) iterator.next()).intValue();
            CanRegistry registry = FiskerCanTx.registry;
            formatArgs[0] = templateId;
            String key = String.format("can_template_%x", Arrays.copyOf(formatArgs, 1));
            Pair3 pair = null;
            String stored = prefs.getString(key, null);
            TimedPayload template;
            if (stored != null) {
                // Stored as "<16 hex digits>,<number>"
                List parts = StringsKt.split(stored, new char[]{','}, 0, 6);
                // The value must split into exactly two parts, and the first must be 16 characters
                // long. A second comma or a shorter hex string drops this id.
                if (parts.size() == 2 && ((String) parts.get(0)).length() == 16) {
                    Object parsed;
                    // Each pair of hex digits becomes one byte: "ff" parses to 255 and casts to
                    // -1. A non-hex pair throws, which becomes FailureResult and then null.
                    try {
                        byte[] bytes = new byte[8];
                        parsed = bytes;
                        for (int i = 0; i < 8; i++) {
                            String hex = (String) parts.get(0);
                            int offset = i * 2;
                            String digits = hex.substring(offset, offset + 2);
                            StringsKt.checkRadix(16);
                            bytes[i] = (byte) Integer.parseInt(digits, 16);
                        }
                    } catch (Throwable e) {
                        parsed = new FailureResult(e);
                    }
                    if (parsed instanceof FailureResult) {
                        parsed = null;
                    }
                    byte[] data = (byte[]) parsed;
                    if (data != null) {
                        // The part after the comma must parse as a long, or the id is skipped
                        // along with its bytes.
                        Long number = StringsKt.toLongOrNull((String) parts.get(1));
                        if (number != null) {
                            long longValue = number;
                            template = new TimedPayload(data, longValue);
                        } else {
                            template = null;
                        }
                    } else {
                        template = null;
                    }
                } else {
                    template = null;
                }
            } else {
                template = null;
            }
            // Only ids with a valid stored template appear in the returned map.
            if (template != null) {
                Integer id = templateId;
                pair = new Pair3(id, template);
            }
            if (pair != null) {
                templates.add(pair);
            }
        }
        return Collections2.toMap(templates);
    }

    public final ProgressState loadCooldown() {
        SharedPreferences prefs = this.context.getSharedPreferences("coastplay_session_cooldown", 0);
        String validIphone = null;
        String bootId = prefs.getString("boot", null);
        // Without a boot value there is no cooldown record, and null is returned.
        if (bootId == null) {
            return null;
        }
        String endList = prefs.getString("end_list", null);
        String stuckIphone = "unknown";
        List ends;
        if (endList != null) {
            Iterable entries = StringsKt.split(endList, new char[]{';'}, 0, 6);
            ArrayList parsedEnds = new ArrayList<>();
            ends = parsedEnds;
            for (String entry : (Iterable<String>) entries) {
                // The fields of each entry are time, flag, model and flag. An entry whose first
                // field is not a decimal long is dropped.
                List fields = StringsKt.split(entry, new char[]{','}, 0, 6);
                String first = (String) Collections2.getOrNull(0, fields);
                String trimmed;
                Long timestamp;
                EndEvent end;
                if (first != null && (trimmed = StringsKt.trim(first).toString()) != null
                        && (timestamp = StringsKt.toLongOrNull(10, trimmed)) != null) {
                    long endAt = timestamp;
                    String modelField = (String) Collections2.getOrNull(2, fields);
                    String model;
                    // The model is lowercased in the root locale; a missing or blank model, or
                    // "unknown", becomes "unknown".
                    if (modelField != null) {
                        String trimmedModel = StringsKt.trim(modelField).toString();
                        if (trimmedModel != null) {
                            if (trimmedModel.length() <= 0 || trimmedModel.equals("unknown")) {
                                trimmedModel = null;
                            }
                            if (trimmedModel != null) {
                                Locale locale = Locale.ROOT;
                                model = AndroidUtils.toLowerCaseIn(locale, trimmedModel, locale);
                            } else {
                                model = "unknown";
                            }
                        } else {
                            model = "unknown";
                        }
                    } else {
                        model = "unknown";
                    }
                    String firstFlag = (String) Collections2.getOrNull(1, fields);
                    // A flag is true unless its field is exactly "0" after trimming, so a missing
                    // field counts as set. For example, "500,0,Model,1" gives time 500, model
                    // "model", first flag false and second flag true.
                    boolean firstSet = !ContentEquality.areEqual(firstFlag != null ? StringsKt.trim(firstFlag).toString() : null, "0");
                    String secondFlag = (String) Collections2.getOrNull(3, fields);
                    boolean secondSet = !ContentEquality.areEqual(secondFlag != null ? StringsKt.trim(secondFlag).toString() : null, "0");
                    end = new EndEvent(endAt, model, firstSet, secondSet);
                } else {
                    end = null;
                }
                if (end != null) {
                    parsedEnds.add(end);
                }
            }
        } else {
            // Older format: comma-separated end times plus a separately stored chosen end
            String legacyEnds = prefs.getString("ends", null);
            // Non-numeric parts are skipped. When the key is missing, the empty string is split
            // instead and yields no times.
            Iterable legacyParts = StringsKt.split(legacyEnds == null ? "" : legacyEnds, new char[]{','}, 0, 6);
            ArrayList endTimes = new ArrayList<>();
            for (String part : (Iterable<String>) legacyParts) {
                Long endAt = StringsKt.toLongOrNull(StringsKt.trim(part).toString());
                if (endAt != null) {
                    endTimes.add(endAt);
                }
            }
            int capacity = Collections2.collectionSizeOrDefault(endTimes);
            ArrayList legacyEntries = new ArrayList<>(capacity);
            int size = endTimes.size();
            int i = 0;
            while (i < size) {
                Object item = endTimes.get(i);
                i++;
                long endAt = ((Number) item).longValue();
                legacyEntries.add(new EndEvent(14, endAt));
            }
            // Any negative stored value, including the -1 default, means there is no chosen end.
            long chosenAt = prefs.getLong("chosen_end_at", -1L);
            Number chosen = chosenAt;
            if (chosenAt < 0L) {
                chosen = null;
            }
            EndEvent chosenEnd;
            if (chosen != null) {
                long longValue = chosen.longValue();
                chosenEnd = new EndEvent(10, longValue);
            } else {
                chosenEnd = null;
            }
            // Only this older path sorts the combined list; end_list entries keep their stored
            // order.
            ends = Collections2.sortedWith(Collections2.plus(legacyEntries, Collections2.listOfNotNull(chosenEnd)), new SortComparator(11));
        }
        // stuck_at uses -1 for absent, which becomes null here; saveCooldown writes -1 for null,
        // so the value round-trips.
        long stuckAtRaw = prefs.getLong("stuck_at", -1L);
        Long stuckAtBoxed = stuckAtRaw;
        Long stuckAt = stuckAtRaw >= 0L ? stuckAtBoxed : null;
        boolean retryUsed = prefs.getBoolean("retry_used", false);
        String storedIphone = prefs.getString("stuck_iphone", null);
        // stuck_iphone is normalized like the model field: blank or "unknown" stays "unknown", and
        // anything else is lowercased.
        if (storedIphone != null) {
            String trimmedIphone = StringsKt.trim(storedIphone).toString();
            if (trimmedIphone != null) {
                if (trimmedIphone.length() > 0 && !trimmedIphone.equals("unknown")) {
                    validIphone = trimmedIphone;
                }
                if (validIphone != null) {
                    Locale locale = Locale.ROOT;
                    stuckIphone = AndroidUtils.toLowerCaseIn(locale, validIphone, locale);
                }
            }
        }
        // When absent, stuck_ultra defaults to true and retry_used to false.
        boolean stuckUltra = prefs.getBoolean("stuck_ultra", true);
        return new ProgressState(bootId, ends, stuckAt, retryUsed, stuckIphone, stuckUltra);
    }

    public final void saveCooldown(ProgressState cooldown) {
        // Writes the end_list layout and removes ends and chosen_end_at, so later loads always
        // take the end_list branch. loadCooldown reads each entry as time, flag, model, flag, so
        // the formatter given to joinToString must produce that layout.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("coastplay_session_cooldown", 0).edit()
                .putString("boot", cooldown.boot)
                .putString("end_list", Collections2.joinToString(cooldown.ends, ";", null, null, new SwitchFunction(7), 30))
                .remove("ends").remove("chosen_end_at");
        Long stuckAt = cooldown.stuckAt;
        // commit writes synchronously before returning, unlike apply.
        editor.putLong("stuck_at", stuckAt != null ? stuckAt.longValue() : -1L).putString("stuck_iphone", cooldown.stuckIphone)
                .putBoolean("retry_used", cooldown.retryUsed).putBoolean("stuck_ultra", cooldown.stuckUltra).commit();
    }
}
