/*
 * Collection callbacks selected by an integer kind, mostly filters and mappers over text lines,
 * token lists and bytes. Some kinds read thermal-zone and cooling-device files under
 * /sys/class/thermal. Others parse key=value text, classify install-result records, or format
 * bytes as two hex digits. A few have side effects: posting work to DebugLog.executor, writing CAN
 * lines to the Android log and FiskerCanTx.logSink, or querying a service. Some kinds expect their
 * input to have passed another kind first: 1 after 0, and 10 after 9.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.net.Network;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.ContextTask;
import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.hud.ServiceReplyParser;
import com.evvelin.xcertplay.hud.StateLookup;
import com.evvelin.xcertplay.iap2.message.LaneGuidanceLane;

import unnamed.ContentEquality;
import unnamed.LogFormat;
import unnamed.Pair3;
import unnamed.StringsKt;
import unnamed.UnaryFunction;
import unnamed.xs1;
import unnamed.c53;

// One small callback per kind; the kind chosen at construction selects the behaviour of apply.
public final class LineParser implements UnaryFunction {
    /**
     * Values 0 to 28 pick a branch in invoke; any other value falls into the default branch, which
     * trims a string like kinds 21 and 24.
     */
    public final int kind;

    public LineParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                List list = (List) input;
                // Accepts only two-element records whose second element parses as a long. For
                // example, ["cpu0","1800000"] gives true and ["cpu0","n/a"] gives false.
                return list.size() == 2 && StringsKt.toLongOrNull((String) list.get(1)) != null;
            }
            case 1: {
                List rec = (List) input;
                // Calls Long.parseLong without a guard, so it relies on the record having passed
                // kind 0. Otherwise it throws NumberFormatException.
                return rec.get(0) + " " + FrequencySnapshot.formatMhz(Long.parseLong((String) rec.get(1)));
            }
            case 2: {
                String n = (String) input;
                String rd = FiskerCarPlay.readFileText("/sys/class/thermal/" + n + "/type");
                // The zone name stands in when the type file cannot be read, so the output always
                // has a label.
                if (rd == null) {
                    rd = n;
                }
                String rd2 = FiskerCarPlay.readFileText("/sys/class/thermal/" + n + "/temp");
                // The temperature shows as "?" when the temp file is unreadable.
                return xs1.j(rd, "=", rd2 != null ? rd2 : "?");
            }
            case 3: {
                String n = (String) input;
                String rd = FiskerCarPlay.readFileText("/sys/class/thermal/" + n + "/type");
                if (rd == null) {
                    rd = n;
                }
                // Reads the cooling device's current and maximum state, each falling back to "?"
                // when unreadable.
                String rd2 = FiskerCarPlay.readFileText("/sys/class/thermal/" + n + "/cur_state");
                if (rd2 == null) {
                    rd2 = "?";
                }
                String rd3 = FiskerCarPlay.readFileText("/sys/class/thermal/" + n + "/max_state");
                return xs1.l(rd, "=", rd2, "/", rd3 != null ? rd3 : "?");
            }
            case 4: {
                String line = (String) input;
                List keys = FrequencySnapshot.meminfoKeys;
                boolean z = false;
                if (!keys.isEmpty()) {
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        // Appending ":" makes the key match only a whole field name. A key
                        // "MemFree" matches "MemFree:   1234 kB" but not "MemFreeX: 1". The loop
                        // stops at the first match, and an empty key list yields false.
                        if (StringsKt.startsWith(line, ((String) iterator.next()) + ":", false)) {
                            z = true;
                            break;
                        }
                    }
                }
                return Boolean.valueOf(z);
            }
            case 5: {
                String s = (String) input;
                Pattern compile = Pattern.compile("\\s+");
                // Collapses each run of whitespace to one space, so "a \t  b" becomes "a b". The
                // pattern is compiled again on every call.
                return compile.matcher(s).replaceAll(" ");
            }
            case 6: {
                String t = (String) input;
                // Keeps non-empty tokens unless they end in "=", which drops a bare key such as
                // "ssid=".
                return Boolean.valueOf(t.length() > 0 && !StringsKt.endsWith(t, "=", false));
            }
            case 7: {
                Byte b = (Byte) input;
                // For a Byte argument, %x prints the value as unsigned, so (byte)-1 gives "ff",
                // the same text as the masked forms in kinds 17, 26 and 27.
                return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            }
            case 8: {
                String q = (String) input;
                return StringsKt.split(AndroidUtils.trimString(q, q), new char[]{' '}, 0, 6);
            }
            case 9: {
                List parts = (List) input;
                // Accepts only three-part records starting with "part" and carrying a name that
                // WifiKitInstaller.isValidPartName accepts. Kind 10 reads index 2 without checking
                // the size.
                return Boolean.valueOf(parts.size() == 3 && ContentEquality.valuesEqual(parts.get(0), "part") && WifiKitInstaller.isValidPartName((String) parts.get(1)));
            }
            case 10: {
                List p = (List) input;
                String token = (String) p.get(2);
                InstallResult result;
                // Maps the status token. For example, "part boot same" gives Pair3("boot", SAME),
                // while an unknown token returns null so the caller can drop the record.
                switch (token) {
                    case "failed":
                        result = InstallResult.FAILED;
                        break;
                    case "same":
                        result = InstallResult.SAME;
                        break;
                    case "installed":
                        result = InstallResult.INSTALLED;
                        break;
                    case "differs":
                        result = InstallResult.DIFFERS;
                        break;
                    default:
                        result = null;
                        break;
                }
                if (result == null) {
                    return null;
                }
                return new Pair3(p.get(1), result);
            }
            case 11: {
                String s = (String) input;
                int eq = StringsKt.indexOf(s, '=', 0, 6);
                // Rejects text with no '=' (index -1) and text that starts with '=' (empty key).
                // For example, " a = b " gives ("a","b") and "=x" gives null.
                if (eq <= 0) {
                    return null;
                }
                return new Pair3(StringsKt.trim(s.substring(0, eq)).toString(), StringsKt.trim(s.substring(eq + 1)).toString());
            }
            case 12: {
                return null;
            }
            case 13: {
                Network network = (Network) input;
                // Hands the network to DebugLog.executor, so the work runs on that executor rather
                // than in this call.
                DebugLog.executor.execute(new TaskDispatcher(network));
                return c53.a;
            }
            case 14: {
                return c53.a;
            }
            case 15: {
                String line = (String) input;
                try {
                    // Each sink gets its own catch, so a logcat failure does not skip logSink, and
                    // a throwing sink cannot reach the caller.
                    Log.i("CarPlay-Fisker-CAN-WIN", line);
                } catch (Throwable ignored) {
                }
                // Reading logSink into a local once means the null check and the call see the same
                // reference.
                HostActivityCallback callback = FiskerCanTx.logSink;
                if (callback != null) {
                    try {
                        callback.accept(line);
                    } catch (Throwable ignored) {
                    }
                }
                return c53.a;
            }
            case 16: {
                LaneGuidanceLane l = (LaneGuidanceLane) input;
                // One-line lane description: index, status, angle and highlight angle.
                return LogFormat.startBuilder("i=", l.index, " st=", l.status, " a=").append(l.angle).append(" h=").append(l.highlightAngle).toString();
            }
            case 17: {
                // Masking with 255 maps the signed byte onto 0 to 255, so -1 prints as "ff"; kind
                // 28 prints the same value in uppercase as "FF".
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) input).byteValue() & 255)}, 1));
            }
            case 18: {
                Byte b = (Byte) input;
                return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            }
            case 19: {
                Context context = (Context) input;
                return ServiceReplyParser.withContext(context, new ContextTask(context, 9));
            }
            case 20: {
                return c53.a;
            }
            case 21: {
                String p0 = (String) input;
                return AndroidUtils.trimString(p0, p0);
            }
            case 22: {
                String text = (String) input;
                return StringsKt.contains(text, '=');
            }
            case 23: {
                String out = (String) input;
                // Parses the trimmed text after the first '='. Only an exact integer 0 gives
                // false: "x=0" is false, "x= 1" is true, and an unparseable "x=abc" counts as
                // true.
                Integer value = StringsKt.toIntOrNull(StringsKt.trim(StringsKt.substringAfter(out, '=', out)).toString());
                return Boolean.valueOf(value == null || value.intValue() != 0);
            }
            case 24: {
                String p0 = (String) input;
                return AndroidUtils.trimString(p0, p0);
            }
            case 25: {
                Context context = (Context) input;
                // The raw service reply goes straight to StateLookup.findByCode, which decides the
                // result.
                String reply = ServiceReplyParser.adbLink.query(context, "service call autoservice 5 i32 1007 i32 1086337074");
                return StateLookup.findByCode(reply);
            }
            case 26: {
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) input).byteValue() & 255)}, 1));
            }
            case 27: {
                return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) input).byteValue() & 255)}, 1));
            }
            case 28: {
                return String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) input).byteValue() & 255)}, 1));
            }
            default: {
                String p0 = (String) input;
                return AndroidUtils.trimString(p0, p0);
            }
        }
    }

    public LineParser(FiskerCarPlay service, int kind) {
        this.kind = kind;
    }
}
