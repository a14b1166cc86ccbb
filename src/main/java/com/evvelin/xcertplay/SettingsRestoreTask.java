/*
 * Runs one of two steps for restoring settings from a backup file chosen on the settings screen.
 * The confirming step shows a dialog with the file's last-modified time, and its positive button
 * carries a ClickAction built with kind 4 and the same activity and file. The restoring step reads
 * the file's bytes and parses them as JSON. If there is a "reset" section, it writes that section
 * straight into SharedPreferences and tallies applied and skipped keys; otherwise it hands the
 * bytes to SettingsBackupCodec.importSettings. Either way it then logs the result and reports
 * success or failure back to the activity.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.coastplay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evvelin.xcertplay.backup.SettingsBackup;
import com.evvelin.xcertplay.backup.SettingsBackupCodec;
import com.evvelin.xcertplay.backup.SettingsImportOutcome;

import unnamed.Unit;
import unnamed.FailureResult;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.FilesKt;
import unnamed.IntIterator;
import unnamed.IntProgression;
import unnamed.ProgressionIterator;
import unnamed.Task;
import unnamed.Ranges;
import unnamed.xs1;
import unnamed.c53;

/** Kind 0 asks for confirmation, any other kind restores the settings from the file. */
public final class SettingsRestoreTask implements Task {
    /**
     * The kind is fixed at construction, so a given instance takes the same branch every time it
     * is invoked.
     */
    public final int kind;
    public final SettingsActivity activity;
    /**
     * The backup file: its modification time fills the dialog message, and its bytes are what the
     * restore branch reads and parses.
     */
    public final File file;

    public SettingsRestoreTask(SettingsActivity activity, File file, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.file = file;
    }

    /**
     * Both branches return the value held in done. The result of a restore is reported through the
     * activity's status text or UI runner, not through this return value.
     */
    @Override public final Object invoke() {
        Unit done = c53.a;
        SettingsImportOutcome outcome = null;
        File file = this.file;
        SettingsActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                // 65553: show date and time with an abbreviated month
                AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                        .setTitle(activity.getString(R.string.settings_restore_confirm_title))
                        .setMessage(activity.getString(R.string.settings_restore_confirm_message,
                                DateUtils.formatDateTime(activity, file.lastModified(), 65553)))
                        .setPositiveButton(activity.getString(R.string.settings_restore_confirm),
                                new ClickAction(4, activity, file));
                // -2 is the negative button
                ActivityHolder.styleButton(builder, -2);
                // A null listener on the cancel button means pressing it only dismisses the dialog
                // and nothing is restored.
                builder.setNegativeButton(activity.getString(R.string.cancel), null).show();
                return done;
            }
            default: {
                List keys = SettingsBackup.keys;
                Context context = activity.getApplicationContext();
                context.getClass();

                Object readResult;
                try {
                    // A read failure is wrapped in a FailureResult instead of propagating, so a
                    // missing or unreadable file ends in the "unreadable" log and the failure UI
                    // action rather than an exception.
                    readResult = FilesKt.readBytes(file);
                } catch (Throwable e) {
                    readResult = new FailureResult(e);
                }

                // A failed read becomes null, which skips parsing entirely and leaves outcome
                // null.
                byte[] bytes = (byte[]) (readResult instanceof FailureResult ? null : readResult);
                if (bytes != null) {
                    Object parseResult;
                    try {
                        // The bytes are decoded as UTF-8. Malformed JSON is caught the same way as
                        // a read error and also leaves outcome null.
                        parseResult = new JSONObject(new String(bytes, Charsets.UTF_8));
                    } catch (Throwable e) {
                        parseResult = new FailureResult(e);
                    }

                    JSONObject root = (JSONObject) (parseResult instanceof FailureResult ? null : parseResult);
                    if (root != null) {
                        // "reset" maps a prefs file to its keys, each as {"t": type, "v": value}
                        JSONObject reset = root.optJSONObject("reset");
                        // Without a reset section, the whole byte array goes to the codec, and
                        // whatever it returns becomes the outcome used for the log and the status.
                        if (reset == null) {
                            outcome = SettingsBackupCodec.importSettings(context, bytes);
                        } else {
                            // Each top-level name inside reset is used as a SharedPreferences file
                            // name and opened with mode 0, the private mode.
                            Iterator<String> prefsNames = reset.keys();
                            int applied = 0;
                            int skipped = 0;
                            while (prefsNames.hasNext()) {
                                String prefsName = prefsNames.next();
                                JSONObject values = reset.optJSONObject(prefsName);
                                // A prefs name whose value is not a JSON object is passed over
                                // without opening an editor and without adding to the skipped
                                // count.
                                if (values == null) {
                                    continue;
                                }
                                // There is one editor per prefs file, committed once after all of
                                // its keys, so the values restored for a file are written
                                // together.
                                SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
                                Iterator<String> valueKeys = values.keys();
                                while (valueKeys.hasNext()) {
                                    String key = valueKeys.next();
                                    prefsName.getClass();
                                    key.getClass();
                                    // Keys that SettingsBackup.isResettable rejects for this prefs
                                    // file are counted as skipped and never reach the editor.
                                    if (!SettingsBackup.isResettable(prefsName, key)) {
                                        skipped++;
                                        continue;
                                    }
                                    editor.getClass();
                                    boolean restored = false;
                                    // A missing entry, or one that is not a JSON object, leaves
                                    // restored false, so the key counts as skipped.
                                    JSONObject entry = values.optJSONObject(key);
                                    if (entry != null) {
                                        Object result;
                                        try {
                                            // getString throws when "t" is absent, and that
                                            // exception is caught below, turning the key into a
                                            // skipped one.
                                            String type = entry.getString("t");
                                            boolean matched;
                                            if (type != null) {
                                                // The switch is on hashCode and then confirmed with
                                                // equals. A one-character type hashes to its char
                                                // code (b=98, f=102, i=105, l=108, s=115), and "ss"
                                                // hashes to 115*31+115 = 3680.
                                                switch (type.hashCode()) {
                                                    case 98:
                                                        if (type.equals("b")) {
                                                            editor.putBoolean(key, entry.getBoolean("v"));
                                                            matched = true;
                                                        } else {
                                                            matched = false;
                                                        }
                                                        break;
                                                    case 102:
                                                        if (type.equals("f")) {
                                                            // The stored number is read as a double and narrowed
                                                            // to float, so values beyond float precision are
                                                            // rounded.
                                                            editor.putFloat(key, (float) entry.getDouble("v"));
                                                            matched = true;
                                                        } else {
                                                            matched = false;
                                                        }
                                                        break;
                                                    case 105:
                                                        if (type.equals("i")) {
                                                            editor.putInt(key, entry.getInt("v"));
                                                            matched = true;
                                                        } else {
                                                            matched = false;
                                                        }
                                                        break;
                                                    case 108:
                                                        if (type.equals("l")) {
                                                            editor.putLong(key, entry.getLong("v"));
                                                            matched = true;
                                                        } else {
                                                            matched = false;
                                                        }
                                                        break;
                                                    case 115:
                                                        if (type.equals("s")) {
                                                            editor.putString(key, entry.getString("v"));
                                                            matched = true;
                                                        } else {
                                                            matched = false;
                                                        }
                                                        break;
                                                    case 3680:
                                                        if (type.equals("ss")) {
                                                            // The JSON array is read at indices 0 up to length-1
                                                            // and collected into a set before storing.
                                                            // Duplicates therefore collapse; for example,
                                                            // ["a","a","b"] is stored as {"a","b"}.
                                                            JSONArray array = entry.getJSONArray("v");
                                                            IntProgression range = Ranges.until(0, array.length());
                                                            ArrayList list = new ArrayList(Collections2.collectionSizeOrDefault(range));
                                                            Iterator iterator = range.iterator();

                                                            while (((ProgressionIterator) iterator).hasNext) {
                                                                list.add(array.getString(((IntIterator) iterator).nextInt()));
                                                            }

                                                            editor.putStringSet(key, Collections2.toSet(list));
                                                            matched = true;
                                                            break;
                                                        }

                                                        matched = false;
                                                        break;
                                                    default:
                                                        // Any other type code leaves matched false, as does
                                                        // a string that shares a hash code with a known code
                                                        // but fails equals; the key then counts as skipped.
                                                        matched = false;
                                                }
                                            } else {
                                                matched = false;
                                            }

                                            result = matched;
                                        } catch (Throwable e) {
                                            // Any exception, such as a missing "v" or a value of
                                            // the wrong JSON type, is raised before the put and
                                            // ends as Boolean.FALSE, so the key counts as skipped.
                                            result = new FailureResult(e);
                                        }

                                        if (result instanceof FailureResult) {
                                            result = Boolean.FALSE;
                                        }

                                        restored = (Boolean) result;
                                    }

                                    if (restored) {
                                        applied++;
                                    } else {
                                        skipped++;
                                    }
                                }

                                // commit writes synchronously, so each prefs file is fully written
                                // before the next prefs name is processed.
                                editor.commit();
                            }

                            // The counts span all prefs files. For example, three keys where one
                            // is not resettable and one has type "x" give applied=1 and skipped=2.
                            outcome = new SettingsImportOutcome(applied, skipped, false);
                        }
                    }
                }

                // The counts come from either path. "unreadable" is logged when the file could not
                // be read or parsed, or when no outcome was produced.
                Log.i("CoastPlay-Reset", "settings restored from " + file.getName() + ": "
                        + (outcome != null ? xs1.f(outcome.applied, outcome.skipped, "applied=", " skipped=") : "unreadable"));
                // A null outcome posts UiAction kind 27 through the activity's UI runner; any
                // outcome, even one with zero applied keys, shows the fixed status text.
                if (outcome == null) {
                    activity.runOnUi(new UiAction(27, activity));
                } else {
                    activity.showStatus("settings restored");
                }
                return done;
            }
        }
    }
}
