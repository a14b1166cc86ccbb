/*
 * Collects a one-line system summary every 30 seconds on a single background thread. It covers CPU
 * policy frequencies, devfreq domains, the video decoder clock, thermal zones, load average and
 * available memory, all read from sysfs and procfs. Each pass stores the summary in lastSummary
 * and sends it to the current listener, followed by a note naming paths that have become
 * unreadable for the first time. When no decoder clock can be read, a single root-command probe is
 * tried and its result is reported. start sets up the scheduler and listener, and stop, called
 * with the same activity, tears them down.
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.NamedThreadFactory;
import com.evvelin.xcertplay.RootAccess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FilteringSequence;
import unnamed.LineIterator;
import unnamed.IterableSource;
import unnamed.SequencesKt;
import unnamed.MappedSequence;
import unnamed.MultiStateHolder;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.SequenceSource;
import unnamed.UnaryFunction;

// Live summary only; read failures logged once per path.
// Parses mixed sysfs families; missing knobs fall back quietly.
// Best-effort root probe for the video decoder clocks.
public final class SystemStatsLogger {
    /**
     * Volatile so a summary written on the scheduler thread is visible to any other thread that
     * reads it.
     */
    public static volatile String lastSummary;
    /**
     * Only checked for non-null before the root probe; the probe itself goes through
     * PermissionHelper.
     */
    public static volatile RootAccess rootAccess;
    /**
     * Guarded by the INSTANCE monitor: start locks INSTANCE explicitly, and stop is synchronized
     * on the instance it is called on.
     */
    public static ScheduledExecutorService scheduler;
    public static CarPlayHostActivity hostActivity;
    /**
     * Volatile because stop may clear it while a pass is running; collectSystemStats reads it once
     * into a local.
     */
    public static volatile UnaryFunction listener;
    /**
     * Never reset, not even by stop, so the probe runs at most once per process.
     */
    public static volatile boolean rootProbeDone;
    public static final SystemStatsLogger INSTANCE = new SystemStatsLogger();
    /**
     * first holds the SysFiles passed to the policy and thermal-zone listings, and second is the
     * HashSet of paths already reported as unreadable.
     */
    public static final MultiStateHolder readFailures = new MultiStateHolder(16);

    /**
     * Every call replaces the activity and listener, but the scheduler is created only on the
     * first call, so later starts just redirect output. The first run starts at once, and each
     * later run starts 30000 ms after the previous one ends.
     */
    public static void start(CarPlayHostActivity activity, UnaryFunction listener) {
        synchronized (INSTANCE) {
            hostActivity = activity;
            SystemStatsLogger.listener = listener;
            if (scheduler == null) {
                ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(27));
                service.scheduleWithFixedDelay(new StatsRunnable(0), 0L, 30000L, TimeUnit.MILLISECONDS);
                scheduler = service;
            }
        }
    }

    public static void collectSystemStats() {
        MultiStateHolder failures = readFailures;
        ArrayList missingFiles = new ArrayList<>();
        ArrayList parts = new ArrayList<>();
        parts.add("Sys:");
        FiskerCarPlay files = (FiskerCarPlay) failures.primary;
        // A policy with a missing or non-numeric scaling_cur_freq is left out entirely. Only
        // missing cur and governor files are recorded as failures; missing max files just leave
        // out the cap.
        Iterator policies = SysReadings.cpuPolicies(files).iterator();
        while (policies.hasNext()) {
            String governorSuffix = "";
            String policy = (String) policies.next();
            String base = LogFormat.concat("/sys/devices/system/cpu/cpufreq/", policy);
            String curPath = base.concat("/scaling_cur_freq");
            String curText = SysFiles.readText(curPath);
            if (curText == null) {
                missingFiles.add(curPath);
            }
            if (curText != null) {
                Long curValue = StringsKt.toLongOrNull(10, curText);
                if (curValue != null) {
                    long curKhz = curValue;
                    String governorPath = base.concat("/scaling_governor");
                    String governor = SysFiles.readText(governorPath);
                    if (governor == null) {
                        missingFiles.add(governorPath);
                    }
                    String maxText = SysFiles.readText(base.concat("/scaling_max_freq"));
                    Long maxCap = maxText != null ? StringsKt.toLongOrNull(10, maxText) : null;
                    String hardwareText = SysFiles.readText(base.concat("/cpuinfo_max_freq"));
                    Long hardwareMax = hardwareText != null ? StringsKt.toLongOrNull(10, hardwareText) : null;
                    String cap;
                    // The cap appears only when the scaling limit is below the hardware maximum.
                    // cpufreq values are in kHz, so they are multiplied by 1000 before formatting.
                    if (maxCap != null && hardwareMax != null && maxCap < hardwareMax) {
                        cap = " cap ".concat(SysReadings.formatFrequency(maxCap * 1000L));
                    } else {
                        cap = "";
                    }
                    String relatedText = SysFiles.readText(base.concat("/related_cpus"));
                    List related;
                    // Pieces that don't parse, such as an empty one from trailing whitespace, are
                    // dropped before the ids are sorted.
                    if (relatedText != null) {
                        // Split on runs of whitespace, keeping empty pieces.
                        Pattern pattern = Pattern.compile("\\s+");
                        Matcher matcher = pattern.matcher(relatedText);
                        Iterable pieces;
                        if (!matcher.find()) {
                            pieces = Collections2.singletonList(relatedText.toString());
                        } else {
                            ArrayList found = new ArrayList<>(10);
                            int start = 0;
                            do {
                                found.add(relatedText.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            found.add(relatedText.subSequence(start, relatedText.length()).toString());
                            pieces = found;
                        }
                        ArrayList ids = new ArrayList<>();
                        for (String piece : (Iterable<String>) pieces) {
                            Integer id = StringsKt.toIntOrNull(piece);
                            if (id != null) {
                                ids.add(id);
                            }
                        }
                        related = Collections2.sorted(ids);
                    } else {
                        related = null;
                    }
                    if (related == null) {
                        related = EmptyIterable.INSTANCE;
                    }
                    // The label comes from the sorted ids: "0 1 2 3" gives cpu0-3, a single id
                    // gives cpu4, and no ids falls back to the policy name, so "policy4" gives
                    // cpu4. Only the first and last ids are used, so "4 6" gives cpu4-6.
                    String cpuGroup;
                    if (related.isEmpty()) {
                        cpuGroup = "cpu".concat(StringsKt.removePrefix(policy, "policy"));
                    } else if (related.size() == 1) {
                        cpuGroup = "cpu" + related.get(0);
                    } else {
                        cpuGroup = "cpu" + Collections2.first(related) + "-" + Collections2.last(related);
                    }
                    String formatted = SysReadings.formatFrequency(curKhz * 1000L);
                    if (governor != null) {
                        governorSuffix = "/".concat(governor);
                    }
                    parts.add(LogFormat.concat(cpuGroup, " ", formatted, governorSuffix, cap));
                }
            }
        }
        // Falls back to the fixed domain list when the directory can't be listed or is empty.
        List domains = SysFiles.listNames("/sys/class/devfreq");
        if (domains == null || domains.isEmpty()) {
            domains = SysReadings.DEFAULT_DEVFREQ;
        }
        for (String domain : (List<String>) domains) {
            String base2 = LogFormat.concat("/sys/class/devfreq/", domain);
            String curPath2 = base2.concat("/cur_freq");
            String curText2 = SysFiles.readText(curPath2);
            if (curText2 == null) {
                missingFiles.add(curPath2);
            }
            if (curText2 != null) {
                Long curValue2 = StringsKt.toLongOrNull(10, curText2);
                if (curValue2 != null) {
                    // devfreq reports cur_freq in Hz, so the value goes to formatMhz without
                    // scaling.
                    long curHz = curValue2;
                    String governorPath2 = base2.concat("/governor");
                    String governor2 = SysFiles.readText(governorPath2);
                    if (governor2 == null) {
                        missingFiles.add(governorPath2);
                    }
                    // The first matching rule wins: "dmc" becomes ddr, a name like "a.gpu" becomes
                    // gpu, and decoder or encoder names become vdec or venc. Names that match no
                    // rule are printed as they are.
                    String genericName = domain;
                    if (domain.equals("dmc")) {
                        genericName = "ddr";
                    } else if (StringsKt.endsWith(domain, ".gpu", false) || domain.equals("gpu")) {
                        genericName = "gpu";
                    } else if (StringsKt.endsWith(domain, ".npu", false) || domain.equals("npu")) {
                        genericName = "npu";
                    } else if (StringsKt.contains(domain, "rkvdec", false) || StringsKt.contains(domain, "vdpu", false)
                            || StringsKt.contains(domain, "vdec", false)) {
                        genericName = "vdec";
                    } else if (StringsKt.contains(domain, "rkvenc", false) || StringsKt.contains(domain, "venc", false)) {
                        genericName = "venc";
                    }
                    String formatted2 = SysReadings.formatMhz(curHz);
                    String governorSuffix2 = governor2 != null ? "/".concat(governor2) : "";
                    parts.add(new StringBuilder(genericName).append(" ").append(formatted2).append(governorSuffix2).toString());
                }
            }
        }
        // Tries the clock names in order and stops at the first clk_rate that parses. A missing
        // clock is not recorded on its own; only the single combined entry below is added when
        // none is found.
        Iterator clockNames = SysReadings.VDEC_CLOCK_NAMES.iterator();
        Long vdecHertz;
        do {
            if (!clockNames.hasNext()) {
                vdecHertz = null;
                break;
            }
            String hertzText = SysFiles.readText("/sys/kernel/debug/clk/" + (String) clockNames.next() + "/clk_rate");
            if (hertzText != null) {
                vdecHertz = StringsKt.toLongOrNull(10, hertzText);
            } else {
                vdecHertz = null;
            }
        } while (vdecHertz == null);
        if (vdecHertz != null) {
            parts.add("vdec ".concat(SysReadings.formatMhz(vdecHertz.longValue())));
        } else {
            missingFiles.add("/sys/kernel/debug/clk (video decoder clocks)");
        }
        Iterable zones = SysReadings.thermalZones(files);
        ArrayList thermalTokens = new ArrayList<>();
        for (String zoneId : (Iterable<String>) zones) {
            String tempPath = LogFormat.concat("/sys/class/thermal/", zoneId, "/temp");
            String tempText = SysFiles.readText(tempPath);
            if (tempText == null) {
                missingFiles.add(tempPath);
            }
            Long temp;
            String token;
            // The readings are in millidegrees or degrees. A zone is skipped when its temp file is
            // missing or doesn't parse.
            if (tempText != null && (temp = StringsKt.toLongOrNull(10, tempText)) != null) {
                long tempMilli = temp;
                String type = SysFiles.readText("/sys/class/thermal/" + zoneId + "/type");
                String printableType = type != null ? StringsKt.trim(type).toString() : null;
                String typeLabel;
                if (printableType != null && printableType.length() > 0) {
                    // The trimmed type loses a "-thermal" or "_thermal" suffix and has core names
                    // shortened, so "bigcore0-thermal" becomes "big0". An empty or unreadable type
                    // falls back to the zone id, so "thermal_zone3" becomes "z3".
                    typeLabel = StringsKt.replace(StringsKt.replace(
                            StringsKt.removeSuffix(StringsKt.removeSuffix(printableType, "-thermal"), "_thermal"),
                            "bigcore", "big"), "littlecore", "little");
                } else {
                    typeLabel = StringsKt.replace(zoneId, "thermal_zone", "z");
                }
                // Small readings are already degrees; larger ones are millidegrees.
                String value = tempMilli < 1000L && tempMilli > -1000L ? String.valueOf(tempMilli)
                        : String.valueOf(Math.round(tempMilli / 1000.0));
                token = LogFormat.concat(typeLabel, " ", value);
            } else {
                token = null;
            }
            if (token != null) {
                thermalTokens.add(token);
            }
        }
        if (!thermalTokens.isEmpty()) {
            // All zones are joined into one "temp … °C" part, which is left out when no zone was
            // read.
            parts.add("temp " + Collections2.joinToString(thermalTokens, " ", null, null, null, 62) + "°C");
        }
        String loadText = SysFiles.readText("/proc/loadavg");
        if (loadText == null) {
            missingFiles.add("/proc/loadavg");
        }
        // The first field of /proc/loadavg is the one-minute load. Locale.US keeps a dot as the
        // decimal separator on any device locale.
        if (loadText != null) {
            Pattern pattern = Pattern.compile("\\s+");
            Matcher matcher = pattern.matcher(loadText);
            List splitLoad;
            if (!matcher.find()) {
                splitLoad = Collections2.singletonList(loadText.toString());
            } else {
                ArrayList found = new ArrayList<>(10);
                int start = 0;
                do {
                    found.add(loadText.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                found.add(loadText.subSequence(start, loadText.length()).toString());
                splitLoad = found;
            }
            String firstField = (String) Collections2.firstOrNull(splitLoad);
            if (firstField != null) {
                Number load1 = StringsKt.toDoubleOrNull(firstField);
                if (load1 != null) {
                    double loadValue = load1.doubleValue();
                    parts.add("load ".concat(String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{loadValue}, 1))));
                }
            }
        }
        String memInfoText = SysFiles.readText("/proc/meminfo");
        if (memInfoText == null) {
            missingFiles.add("/proc/meminfo");
        }
        // Uses the first line starting with MemAvailable:, whose value is in kB. For example,
        // 2097152 gives "2.0G" and 524288 gives "512M" by integer division.
        if (memInfoText != null) {
            LineIterator lines = new LineIterator(memInfoText);
            String availableLine = null;
            while (lines.hasNext()) {
                String line = (String) lines.next();
                if (StringsKt.startsWith(line, "MemAvailable:", false)) {
                    availableLine = line;
                    break;
                }
            }
            Number availableKb = null;
            if (availableLine != null) {
                String value2 = StringsKt.trim(StringsKt.removePrefix(availableLine, "MemAvailable:")).toString();
                Pattern pattern = Pattern.compile("\\s+");
                Matcher matcher = pattern.matcher(value2);
                List memFields;
                if (!matcher.find()) {
                    memFields = Collections2.singletonList(value2.toString());
                } else {
                    ArrayList found = new ArrayList<>(10);
                    int start = 0;
                    do {
                        found.add(value2.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    found.add(value2.subSequence(start, value2.length()).toString());
                    memFields = found;
                }
                String token2 = (String) Collections2.firstOrNull(memFields);
                if (token2 != null) {
                    availableKb = StringsKt.toLongOrNull(10, token2);
                }
            }
            if (availableKb != null) {
                long kb = availableKb.longValue();
                String formatted3 = kb >= 1048576L
                        ? String.format(Locale.US, "%.1fG", Arrays.copyOf(new Object[]{Double.valueOf(kb / 1048576.0)}, 1))
                        : kb / 1024L + "M";
                parts.add("mem free ".concat(formatted3));
            }
        }
        // HashSet.add returns false for paths already reported, so each path is named only on its
        // first failing pass. The set is never cleared, so a path that recovers and later fails
        // again is not named again.
        ArrayList newFailures = new ArrayList<>();
        int size = missingFiles.size();
        int index = 0;
        while (index < size) {
            Object path = missingFiles.get(index);
            index++;
            if (((HashSet) failures.secondary).add((String) path)) {
                newFailures.add(path);
            }
        }
        String summary = Collections2.joinToString(parts, " ", null, null, null, 62);
        boolean vdecFound = vdecHertz != null;
        // Updated on every pass, even when there is no listener.
        lastSummary = summary;
        UnaryFunction working = listener;
        if (working != null) {
            working.invoke(summary);
            if (!newFailures.isEmpty()) {
                working.invoke("Sys: not readable, skipped (named once): ".concat(Collections2.joinToString(newFailures, ", ", null, null, null, 62)));
            }
            // The flag is set before the probe, and the probe is only tried on a pass that has a
            // listener and no decoder clock.
            if (!vdecFound && !rootProbeDone) {
                rootProbeDone = true;
                if (rootAccess != null) {
                    String rooted = PermissionHelper.runRootCommand(5000L, SysReadings.clockScript);
                    String summaryText;
                    // A null result from the root command is reported as "no root", and output
                    // with no kept lines is reported as "none".
                    if (rooted == null) {
                        summaryText = null;
                    } else {
                        MappedSequence lineSequence = new MappedSequence((IterableSource) new SequenceSource(5, rooted), (UnaryFunction) new FiskerFunction(29));
                        FilteringSequence keptLines = new FilteringSequence(lineSequence, true, new ClockLineFunction(0));
                        List clockLines = SequencesKt.toList(new MappedSequence(keptLines, new ClockLineFunction(1)));
                        if (clockLines.isEmpty()) {
                            summaryText = "none";
                        } else {
                            summaryText = Collections2.joinToString(clockLines, ", ", null, null, null, 62);
                        }
                    }
                    working.invoke("Sys: video decoder clocks (root, once): ".concat(summaryText == null ? "no root" : summaryText));
                }
            }
        }
    }

    /**
     * A stop from an activity other than the current host is ignored, so a late stop from an older
     * activity can't cancel a newer one's polling. shutdownNow interrupts any pass in progress.
     * Clearing scheduler lets the next start build a fresh one, while lastSummary, readFailures
     * and rootProbeDone are kept.
     */
    public final synchronized void stop(CarPlayHostActivity activity) {
        if (hostActivity != activity) {
            return;
        }
        ExecutorService current = scheduler;
        if (current != null) {
            current.shutdownNow();
        }
        scheduler = null;
        listener = null;
        hostActivity = null;
    }
}
