/*
 * Implements a two-argument callback whose behaviour is fixed by the kind chosen at construction,
 * with both arguments cast to whatever that kind expects. Kind 0 formats a swatch label. Kind 1
 * maps a setting key and value onto a setting name and value and passes them to
 * ColorSchemes.sendSetting. Kind 2 runs a shell script that rewrites launcher favourites from
 * source components to a target component, and returns the script's last output line. Kind 3
 * forwards a value, kind 4 logs and stores a wheel key restore attempt, and any other kind changes
 * a component's enabled state through the adb link and reports whether that succeeded.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.util.Log;

import com.coastplay.R;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.hud.AdbLink;
import com.evvelin.xcertplay.hud.HudShell;
import com.evvelin.xcertplay.hud.TargetScope;

import unnamed.BinaryFunction;
import unnamed.Pair3;
import unnamed.Collections2;
import unnamed.LineIterator;
import unnamed.MathUtils;
import unnamed.Logger;
import unnamed.LogFormat;
import unnamed.StringsKt;
import unnamed.Unit;

public final class DeviceActionFunction implements BinaryFunction {
    /**
     * Selects the branch that invoke runs. Values 0 to 4 each have their own branch, and every
     * other value falls through to the component-state branch.
     */
    public final int kind;
    public final Context context;

    public DeviceActionFunction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        String result;
        int i = this.kind;
        if (i == 0) {
            // Argument a is the Integer format argument, and the Boolean b picks between the
            // selected and unselected string resources.
            return context.getString(((Boolean) b).booleanValue() ? R.string.settings_ambient_swatch_selected : R.string.settings_ambient_swatch, (Integer) a);
        } else if (i == 1) {
            String key = (String) a;
            Set set = CarPlayHostActivity.giveUpStates;
            // These getClass calls throw NullPointerException on a null key, value or context
            // before any mapping is done.
            key.getClass();
            b.getClass();
            context.getClass();
            Pair3 contentKey = null;
            // Keys found in CAPABILITY_NAMES take precedence over the switch and accept only a
            // Boolean value, so a Number there leaves contentKey null and the call returns false.
            String name = (String) com.evvelin.xcertplay.fisker.VehicleStateMapper.CAPABILITY_NAMES.get(key);
            if (name != null) {
                if (b instanceof Boolean) {
                    contentKey = new Pair3(name, (Boolean) b);
                }
            } else {
                switch (key) {
                    case "CoastPlayCalifornia":
                        contentKey = new Pair3("CoastPlayCalifornia", Boolean.TRUE);
                        break;
                    case "CoastPlay.Doors.StopLiftgate":
                        contentKey = new Pair3("CoastPlayLiftgateStop", Boolean.TRUE);
                        break;
                    case "CoastPlay.Locking.WalkAway":
                        if (b instanceof Number) {
                            int level = ((Number) b).intValue();
                            // Only levels 0 to 3 are sent. For example, 4 or -1 leaves contentKey
                            // null.
                            if (level >= 0 && level < 4) {
                                contentKey = new Pair3("CoastPlayWalkAwayLock", Integer.valueOf(level));
                            }
                        }
                        break;
                    case "CoastPlay.Locking.Unlock": {
                        Integer mode = null;
                        if (b instanceof Boolean) {
                            // A Boolean maps true to 1 and false to 0. A Number is truncated by
                            // intValue, so 1.7 becomes 1 and is accepted, while 2 is rejected by
                            // the range check.
                            mode = ((Boolean) b).booleanValue() ? 1 : 0;
                        } else if (b instanceof Number) {
                            mode = ((Number) b).intValue();
                        }
                        if (mode != null && mode >= 0 && mode < 2) {
                            contentKey = new Pair3("CoastPlayUnlockAllDoors", mode);
                        }
                        break;
                    }
                    case "CoastPlay.Doors.UnlockChargeCable":
                        contentKey = new Pair3("CoastPlayChargeCable", Boolean.TRUE);
                        break;
                    case "CoastPlay.Windows.CaliforniaMode":
                        contentKey = new Pair3("CoastPlayCaliforniaMode", Boolean.TRUE);
                        break;
                    case "CoastPlay.Lights.Headlights":
                        if (b instanceof Number) {
                            int level = ((Number) b).intValue();
                            // Only headlight levels 0, 1 and 2 are accepted.
                            if (level >= 0 && level < 3) {
                                contentKey = new Pair3("CoastPlayHeadlights", Integer.valueOf(level));
                            }
                        }
                        break;
                    case "CoastPlay.Doors.LiftgateHeight":
                        if (b instanceof Number) {
                            // The value is clamped to 0–100 and rounded, so 120 sends 100 and 42.6
                            // sends 43.
                            Integer height = (int) Math.round(MathUtils.clamp(((Number) b).doubleValue(), 0.0d, 100.0d));
                            contentKey = new Pair3("CoastPlayLiftgateHeight", height);
                        }
                        break;
                    case "CoastPlay.Driving.Ready":
                        contentKey = new Pair3("CoastPlayReady", Boolean.TRUE);
                        break;
                    case "CoastPlay.Windows.SunshadeClose":
                        contentKey = new Pair3("CoastPlaySunshade", Boolean.FALSE);
                        break;
                    case "CoastPlay.Windows.Sunroof":
                        if (b instanceof Number) {
                            // The clamped input is inverted before sending, so 30 sends 70, and -5
                            // clamps to 0 and sends 100.
                            Integer closed = (int) Math.round(100.0d - MathUtils.clamp(((Number) b).doubleValue(), 0.0d, 100.0d));
                            contentKey = new Pair3("CoastPlaySunroof", closed);
                        }
                        break;
                    case "CoastPlay.Windows.CloseAll":
                        contentKey = new Pair3("CoastPlayCloseAll", Boolean.TRUE);
                        break;
                    case "CoastPlay.Windows.SunshadeOpen":
                        contentKey = new Pair3("CoastPlaySunshade", Boolean.TRUE);
                        break;
                    default:
                        break;
                }
            }
            // The result is whatever sendSetting returns, or Boolean false when neither the
            // capability map nor the switch produced a pair.
            return contentKey != null ? ColorSchemes.sendSetting(context, (String) contentKey.first, contentKey.second) : false;
        } else if (i == 2) {
            String targetComponent = (String) a;
            List<String> sourceComponents = (List) b;
            targetComponent.getClass();
            sourceComponents.getClass();
            // Each source component is formatted by ValueFormatter(23), and the results are joined
            // with " or " into the SQL condition that both the count query and the update reuse.
            String whereClause = Collections2.joinToString(sourceComponents, " or ", null, null, new ValueFormatter(23), 30);
            String intentExpr = "intent";
            // Builds nested SQL replace calls. With sources A and B and target T, the result is
            // replace(replace(intent, 'component=A;', 'component=T;'), 'component=B;',
            // 'component=T;').
            for (String source : sourceComponents) {
                intentExpr = LogFormat.finish(LogFormat.startBuilder("replace(", intentExpr, ", 'component=", source, ";', 'component="), targetComponent, ";')");
            }
            // The script exits early, printing a message, when sqlite3 is absent or no favourites
            // match across the launcher*.db files. Otherwise it force-stops the launcher before
            // and after the update. The owner, group and SELinux context of each database are
            // captured before writing and reapplied to the database and its journal, WAL and SHM
            // files, so that files the update touches keep the launcher's ownership.
            String command = StringsKt.trimIndent(LogFormat.startBuilder("\n            D=/data/data/com.android.launcher3/databases\n            command -v sqlite3 >/dev/null || { echo \"no sqlite3\"; exit 0; }\n            n=0\n            for db in $D/launcher*.db; do\n              [ -f \"$db\" ] || continue\n              c=$(sqlite3 \"$db\" \"select count(*) from favorites where ", whereClause, "\" 2>/dev/null)\n              n=$((n + ${c:-0}))\n            done\n            [ \"$n\" -gt 0 ] || { echo \"no launcher items to move\"; exit 0; }\n            am force-stop com.android.launcher3\n            for db in $D/launcher*.db; do\n              [ -f \"$db\" ] || continue\n              u=$(stat -c %u \"$db\"); g=$(stat -c %g \"$db\"); ctx=$(stat -c %C \"$db\")\n              sqlite3 \"$db\" \"update favorites set intent = ", intentExpr, " where ")
                    .append(whereClause)
                    .append("\"\n              for f in \"$db\" \"$db-journal\" \"$db-wal\" \"$db-shm\"; do\n                [ -e \"$f\" ] && chown $u:$g \"$f\" && chcon $ctx \"$f\"\n              done\n            done\n            am force-stop com.android.launcher3\n            echo \"$n launcher items moved\"\n        ")
                    .toString());
            context.getClass();
            String output = IconCacheRedrawer.runShellScript(context, command);
            String str = null;
            // A null script output makes this branch return null.
            if (output != null) {
                String trimmed = StringsKt.trim(output).toString();
                if (trimmed != null) {
                    // Keep only the last line of the script's output
                    LineIterator lines = new LineIterator(trimmed);
                    Object lastLine = null;
                    if (lines.hasNext()) {
                        lastLine = lines.next();
                        while (lines.hasNext()) {
                            lastLine = lines.next();
                        }
                    }
                    // The returned line is the script's final status, for example "3 launcher
                    // items moved" or "no sqlite3".
                    str = (String) lastLine;
                }
            }
            return str;
        } else if (i == 3) {
            String first = (String) a;
            String second = (String) b;
            first.getClass();
            second.getClass();
            // The arguments are passed to sendValue in swapped order: b comes first, then a.
            ColorSchemes.sendValue(context, second, first);
            return Unit.INSTANCE;
        } else if (i == 4) {
            // Argument a is the retry attempt number and b is the current adb state.
            int retryCount = ((Integer) a).intValue();
            AdbState state = (AdbState) b;
            state.getClass();
            boolean bound = UiHelper.isWheelKeyServiceRunning();
            Log.i("DiPlay-WheelKeys", "wheel key service restore attempt=" + retryCount + " adb=" + state + " bound=" + bound);
            WheelKeyLog.recordMessage("wheel key service restore attempt adb=" + state + " bound=" + UiHelper.isWheelKeyServiceRunning());
            // Each attempt overwrites the previous record in the "wheel_key_restore" preferences.
            // The apply call writes the time, attempt number and adb state name asynchronously.
            context.getSharedPreferences("wheel_key_restore", 0).edit().putLong("at", System.currentTimeMillis()).putInt("attempt", retryCount).putString("adb", state.name()).apply();
            return Unit.INSTANCE;
        } else {
            TargetScope scope = (TargetScope) a;
            // Mode 0 to 4 maps to a pm subcommand. Any other mode calls Logger.illegalState and
            // returns null if that call returns.
            int mode = ((Integer) b).intValue();
            scope.getClass();
            AdbLink link = HudShell.adbLink;
            if (mode == 0) {
                result = "default-state";
            } else if (mode == 1) {
                result = "enable";
            } else if (mode == 2) {
                result = "disable";
            } else if (mode == 3) {
                result = "disable-user";
            } else if (mode != 4) {
                Logger.illegalState("Invalid OEM component state");
                return null;
            } else {
                result = "disable-until-used";
            }
            // PACKAGE scope changes the whole package. Any other scope targets the single activity
            // component inside it.
            String component = scope == TargetScope.PACKAGE ? "com.byd.automap" : "com.byd.automap/com.byd.automap.extra.MeterActivity";
            // Appends a printf of pm's exit status on its own marker line, so success can be read
            // from the combined output, for example "pm disable --user 0 <component>; printf ...".
            String query = ("pm " + result + " --user 0 " + component).concat("; printf '\nDIPLAY_PM_RC:%s\n' \"$?\"");
            String output = link.query(context, query);
            // Success needs a line that is exactly DIPLAY_PM_RC:0, with trailing whitespace
            // allowed, and no case-insensitive "error", "exception" or "permission denied/denial"
            // anywhere in the output. A null output counts as failure.
            if (output != null && Pattern.compile("(?m)^DIPLAY_PM_RC:0\\s*$").matcher(output).find() && !Pattern.compile("(?i)error|exception|permission\\s*deni(?:al|ed)").matcher(output).find()) {
                return true;
            }
            return false;
        }
    }
}
