/*
 * Packs many small one-argument jobs into one function object. The selector fixed at construction
 * picks which branch of invoke runs, and most branches cast the untyped input to the type they
 * expect, so a wrong input type fails with ClassCastException. Branches start a daemon watcher
 * thread, format log text for ID stats, volume ranges, process restarts and bytes, and apply
 * brightness and balance, the latter through a root shell command. Others turn the hotspot off,
 * parse Wi-Fi fields and key=value lines, and build or run shell commands for governor files.
 * Unit.INSTANCE is returned where a branch runs only for its side effects.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.airplay.vehiclestate.HeadUnitHelper;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeRange;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeCategory;
import com.evvelin.xcertplay.network.HotspotWifiUtils;
import com.evvelin.xcertplay.transport.GearPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import unnamed.Collections2;
import unnamed.ContentEquality;
import unnamed.RegexPattern;
import unnamed.LogFormat;
import unnamed.MatchResultHolder;
import unnamed.MathUtils;
import unnamed.StringsKt;
import unnamed.Unit;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.IndexedRunnable;
import unnamed.UnaryFunction;

public final class FiskerDispatcher implements UnaryFunction {
    /**
     * Chooses the branch of invoke: 0 to 28 each have their own case, and any other value falls to
     * the whitespace-split default.
     */
    public final int selector;

    public FiskerDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.selector) {
            case 0:
                Task task = (Task) input;
                // The task is wrapped and run on a named daemon thread, so it does not keep the
                // JVM alive, and invoke returns right after start.
                Thread thread = new Thread(new IndexedRunnable(7, task), "carplay-fisker-can-watch");
                thread.setDaemon(true);
                thread.start();
                return Unit.INSTANCE;
            case 1:
                Map.Entry entry = (Map.Entry) input;
                // Formats one map entry as a three-digit hex ID, count, first payload and first
                // offset; e.g. key 26 with count 4 starts "0x01A x4 (first".
                return String.format("0x%03X x%d (first %s at +%d ms)", Arrays.copyOf(new Object[]{(Integer) entry.getKey(), ((UnusualIdStats) entry.getValue()).count, ((UnusualIdStats) entry.getValue()).firstPayload, ((UnusualIdStats) entry.getValue()).firstOffsetMs}, 4));
            case 2:
                return String.format("%03X", Arrays.copyOf(new Object[]{(Integer) input}, 1));
            case 3:
                OpenWindow openWindow = (OpenWindow) input;
                return openWindow.name;
            case 4:
                Map.Entry entry2 = (Map.Entry) input;
                return ((VolumeCategory) entry2.getKey()).label + " " + ((VolumeRange) entry2.getValue()).min + ".." + ((VolumeRange) entry2.getValue()).max;
            case 5:
                VolumeCategory volumeCategory = (VolumeCategory) input;
                String str = volumeCategory.label;
                // A category missing from the volume cache is shown with ? in place of its volume.
                Object num = HeadUnitSound.volumeCache.get(volumeCategory.identifier);
                if (num == null) {
                    num = "?";
                }
                return str + " " + num;
            case 6:
                return Unit.INSTANCE;
            case 7:
                double doubleValue = (Double) input;
                int[] iArr = HeadUnitHelper.VOLUME_STEPS;
                // Maps the percent to a step index, then reads the backlight value for that step
                // from VOLUME_STEPS.
                int i = iArr[HeadUnitHelper.toVolumeStep(doubleValue)];
                FiskerSupport brightness = FiskerCarPlay.brightnessProvider.setBrightness(HeadUnitSound.appContext, i);
                String str3 = "set";
                // Any result other than ConstantMarker.DEFAULT counts as a failure, and its
                // describe text goes into the log.
                if (!brightness.equals(ConstantMarker.DEFAULT)) {
                    str3 = LogFormat.concat("failed (", brightness.describe(), ")");
                }
                // The %% in the pattern prints a literal percent sign, and the backlight value
                // prints as two hex digits followed by the status.
                HeadUnitSound.dispatcher.log(String.format(LogFormat.wrap(Math.round(doubleValue), "Head unit: brightness ", " %% -> backlight 0x%02x %s"), Arrays.copyOf(new Object[]{Integer.valueOf(i), str3}, 2)));
                return Unit.INSTANCE;
            case 8:
                Object[] objArr = new Object[1];
                double doubleValue2 = (Double) input;
                Map map = HeadUnitHelper.cache;
                // Balance in -100..100 becomes -1.0..1.0; e.g. 150 clamps to 100 and gives 1.0,
                // while -25 gives -0.25.
                float clamp = (float) (MathUtils.clamp(doubleValue2, -100.0d, 100.0d) / 100.0d);
                Locale locale = Locale.US;
                objArr[0] = Float.valueOf(MathUtils.clampFloat(clamp, -1.0f, 1.0f));
                // Locale.US keeps a dot as the decimal separator in the shell text, e.g.
                // master_balance -0.25; a null result is logged as no root.
                String runRootCommand = FiskerSupport.runRootCommand(5000L, "settings put system master_balance ".concat(String.format(locale, "%.2f", Arrays.copyOf(objArr, 1))));
                StringBuilder sb = new StringBuilder("Head unit: balance ");
                sb.append(HeadUnitHelper.formatBalance(doubleValue2));
                sb.append(" -> master_balance ");
                sb.append(clamp);
                sb.append(" ");
                sb.append(runRootCommand == null ? "failed (no root)" : "set");
                HeadUnitSound.dispatcher.log(sb.toString());
                return Unit.INSTANCE;
            case 9:
                MatchResultHolder matchResultHolder = (MatchResultHolder) input;
                // Returns group 1 of the match as an Integer, or null when that text is not a
                // whole number.
                return StringsKt.toIntOrNull((String) matchResultHolder.groups().get(1));
            case 10:
                FiskerNotice fiskerNotice = (FiskerNotice) input;
                HotspotController.INSTANCE.getClass();
                // The CAN reader is started before the gear is read, and the gear sample is read
                // with a 5000 ms freshness limit.
                FiskerCanReader.INSTANCE.start();
                VehicleStateCache vehicleStateCache = FiskerCanReader.reader;
                GearPosition gearPosition = (GearPosition) vehicleStateCache.valueIfFresh(vehicleStateCache.gearSample, 5000L);
                // Only a known gear other than PARK keeps the hotspot on; a null gear reading
                // takes the shutdown path just as Park does.
                if (ContentEquality.areEqual(gearPosition != null ? Boolean.valueOf(gearPosition == GearPosition.PARK) : null, Boolean.FALSE)) {
                    Log.i("CarPlay-Fisker-Hotspot", "car not in Park; hotspot stays on");
                } else {
                    boolean isHeartbeatAlive = FiskerSupport.isHeartbeatAlive();
                    // When the heartbeat is alive, a stop file is written, the alive marker is
                    // removed and the matching hostapd process is killed first; the trailing true
                    // makes the shell line end with success.
                    if (isHeartbeatAlive) {
                        FiskerSupport.runRootCommand(5000L, "touch /data/local/tmp/coastplay-ap/stop; rm -f /data/local/tmp/coastplay-ap.alive; pkill -f 'hostapd /data/local/tmp/coastplay-ap/' ; true");
                    }
                    Context context = HotspotController.appContext;
                    if (context != null) {
                        WifiKeeper.startWifiKeeper(context);
                    }
                    // A null result means the root command did not run; a blank output is logged
                    // as done.
                    String runRootCommand2 = FiskerSupport.runRootCommand(15000L, "cmd wifi stop-softap");
                    String stopResult;
                    if (runRootCommand2 != null) {
                        stopResult = StringsKt.trim(runRootCommand2).toString();
                        if (stopResult.length() == 0) {
                            stopResult = "done";
                        }
                    } else {
                        stopResult = "no root";
                    }
                    Log.i("CarPlay-Fisker-Hotspot", "hotspot off: ".concat(stopResult));
                    // The notice request is made only when the stop command ran and an app context
                    // is set.
                    if (runRootCommand2 != null) {
                        Context context2 = HotspotController.appContext;
                        if (context2 != null) {
                            ThrottledRequests.requestIfDue(context2, fiskerNotice);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 11:
                MatchResultHolder matchResultHolder2 = (MatchResultHolder) input;
                String str4 = (String) matchResultHolder2.groups().get(1);
                // The frequency must map to a channel, or the whole result is null; bandwidth and
                // wifiStandard may each come back null inside the WifiChannel.
                Integer findIntField = WifiInfoUtil.findIntField(str4, "frequency");
                if (findIntField != null) {
                    int intValue = findIntField.intValue();
                    if (HotspotWifiUtils.frequencyToChannel(intValue) == null) {
                        findIntField = null;
                    }
                    if (findIntField != null) {
                        return new WifiChannel(findIntField.intValue(), WifiInfoUtil.findIntField(str4, "bandwidth"), WifiInfoUtil.findIntField(str4, "wifiStandard"));
                    }
                }
                return null;
            case 12:
                ProcessRestart processRestart = (ProcessRestart) input;
                String str5 = processRestart.name;
                String str6 = processRestart.pidBefore;
                // Empty pids print as ? before and - after; e.g. name x with pids "" and 42 gives
                // "x pid ?->42", followed by the state.
                if (str6.length() == 0) {
                    str6 = "?";
                }
                String str7 = processRestart.pidAfter;
                if (str7.length() == 0) {
                    str7 = "-";
                }
                return LogFormat.finish(new StringBuilder(str5).append(" pid ").append(str6).append("->").append((Object) str7), " ", processRestart.state);
            case 13:
                String str8 = (String) input;
                Log.i("CoastPlay-Brightness", str8);
                return Unit.INSTANCE;
            case 14:
                // true selects Dark and false selects Light.
                return ((Boolean) input).booleanValue() ? "Dark" : "Light";
            case 15:
                // One byte as two lowercase hex digits; a negative byte such as -1 prints as ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) input}, 1));
            case 16:
                Runnable runnable = (Runnable) input;
                ((ExecutorService) DexScanner.lazyCache.getValue()).execute(runnable);
                return Unit.INSTANCE;
            case 17:
                ZipEntry zipEntry = (ZipEntry) input;
                RegexPattern dexPattern = DexScanner.dexPattern;
                String name = zipEntry.getName();
                return dexPattern.accepts(name);
            case 18:
                String str9 = (String) input;
                // The match is case-sensitive because ignoreCase is false.
                return StringsKt.contains(str9, "ScuSdkService", false);
            case 19:
                String str10 = (String) input;
                String message;
                // Lines with "): " keep the text after its first occurrence; other lines keep the
                // text after ScuSdkService, and if that tag is missing, the whole line. E.g.
                // "ScuSdkService: ready " gives "ready".
                if (!StringsKt.contains(str10, "): ", false)) {
                    // Drop the tag, then any leading ':' or ' ' separators
                    String afterTag = StringsKt.substringAfter(str10, "ScuSdkService", str10);
                    char[] separators = {':', ' '};
                    int length = afterTag.length();
                    int index = 0;
                    while (index < length && Collections2.contains(separators, afterTag.charAt(index))) {
                        index++;
                    }
                    message = afterTag.subSequence(index, length).toString();
                } else {
                    message = StringsKt.substringAfter(str10, "): ", str10);
                }
                return StringsKt.trim(message).toString();
            case 20:
                String str11 = (String) input;
                Log.i("CarPlay-Fisker-Radio", str11);
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                Pair3 pair = (Pair3) input;
                String str12 = (String) pair.first;
                String str13 = (String) pair.second;
                // Accepts the pair only when the path is in GOVERNOR_PATHS and the value has only
                // letters, digits, underscores or hyphens; e.g. performance passes, but "a b" or
                // "x;y" fails.
                return Boolean.valueOf(PerformanceGovernor.GOVERNOR_PATHS.contains(str12) && Pattern.compile("[A-Za-z0-9_-]+").matcher(str13).matches());
            case 23:
                String str14 = (String) input;
                // Builds a guarded shell line that prints path=old content and then writes
                // performance, only if the file is writable; e.g. /p gives: if [ -w /p ]; then
                // echo "/p=$(cat /p)"; echo performance > /p; fi.
                StringBuilder sb2 = new StringBuilder("if [ -w ");
                sb2.append(str14);
                sb2.append(" ]; then echo \"");
                sb2.append(str14);
                sb2.append("=$(cat ");
                sb2.append(str14);
                sb2.append(")\"; echo performance > ");
                sb2.append(str14);
                sb2.append("; fi");
                return sb2.toString();
            case 24:
                Map.Entry entry3 = (Map.Entry) input;
                return ((String) entry3.getKey()) + "=" + ((String) entry3.getValue());
            case 25:
                String str15 = (String) input;
                // Returns whatever runRootCommand gives for the text with a 5000 ms limit;
                // elsewhere a null result is treated as no root.
                return FiskerSupport.runRootCommand(5000L, str15);
            case 26:
                Map.Entry entry4 = (Map.Entry) input;
                String str16 = (String) entry4.getKey();
                // Builds "echo value > key"; e.g. key /p and value 1 give echo 1 > /p.
                return LogFormat.concat("echo ", (String) entry4.getValue(), " > ", str16);
            case 27:
                String str17 = (String) input;
                int separatorIndex = StringsKt.indexOf(str17, '=', 0, 6);
                // An '=' at index 0 (no key) or not found yields null; otherwise both sides are
                // trimmed, e.g. " a = b " gives the pair (a, b).
                return separatorIndex > 0 ? new Pair3(StringsKt.trim(str17.substring(0, separatorIndex)).toString(), StringsKt.trim(str17.substring(separatorIndex + 1)).toString()) : null;
            case 28:
                String str18 = (String) input;
                return FiskerSupport.runRootCommand(5000L, str18);
            default:
                // Splits the text on runs of whitespace
                String str19 = (String) input;
                // E.g. "a  b" gives [a, b], and text without whitespace gives a one-element list
                // of itself.
                String trimString = AndroidUtils.trimString(str19, str19);
                Pattern pattern = Pattern.compile("\\s+");
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = pattern.matcher(trimString);
                if (!matcher.find()) {
                    return Collections2.listOfOne(trimString.toString());
                }
                ArrayList arrayList = new ArrayList(10);
                int from = 0;
                do {
                    arrayList.add(trimString.subSequence(from, matcher.start()).toString());
                    from = matcher.end();
                } while (matcher.find());
                // Each piece in the loop ends where a match starts, so the piece after the final
                // match is added here.
                arrayList.add(trimString.subSequence(from, trimString.length()).toString());
                return arrayList;
        }
    }

    /** Hands a hotspot-off reason to the off job (kind 10). */
    public final Object schedule(Object reason) {
        // Calls invoke on this same instance, so the branch that runs is whichever one this
        // object's selector picks.
        return invoke(reason);
    }
}
