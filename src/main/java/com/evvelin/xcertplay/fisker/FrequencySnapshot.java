/*
 * Builds a one-line snapshot of CPU frequency policies, devfreq domains, thermal zones, cooling
 * devices, load average and meminfo fields by reading sysfs and procfs files, and also formats
 * hertz values. Unreadable values are shown as ? (or - for devfreq load), so a missing file does
 * not drop its entry; only meminfo is left out when it cannot be read. When the CPU policy or
 * devfreq listing is missing or has no entries, the fixed name lists are used instead. The two
 * script constants hold shell text for listing video clock rates and media process state.
 */
package com.evvelin.xcertplay.fisker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FilteringSequence;
import unnamed.SequenceSource;
import unnamed.SequencesKt;
import unnamed.LogFormat;
import unnamed.StringsKt;

public final class FrequencySnapshot {
    /**
     * Fallback policy names used when the cpufreq listing is null or has no policy entries.
     */
    public static final List cpuPolicies;
    /**
     * Fallback devfreq names used when /sys/class/devfreq lists nothing or cannot be listed.
     */
    public static final List devfreqDomains;
    public static final List rkvdecClocks;
    public static final List meminfoKeys = Collections2.listOf(new String[]{"MemTotal", "MemFree", "MemAvailable", "Cached", "SwapFree", "CmaFree"});
    /**
     * Prints up to 16 matching video clock rates, the mpp_service listing and session summary, and
     * media or codec processes from ps and /proc with their State lines, each output capped by
     * head.
     */
    public static final String videoClockScript = "echo \"video clocks:\"\nfor c in $(ls /sys/kernel/debug/clk 2>/dev/null | grep -i -E 'rkvdec|vdpu|av1|rkvenc' | head -n 16); do echo \"$c $(cat /sys/kernel/debug/clk/$c/clk_rate 2>/dev/null)\"; done\necho \"mpp_service:\"\nls /proc/mpp_service 2>&1 | head -n 20 | tr '\\n' ' '\necho\ncat /proc/mpp_service/sessions-summary 2>/dev/null | head -c 1200\necho \"ps:\"\nps -A -o PID,STAT,WCHAN,NAME 2>/dev/null | grep -i -E 'media|codec|mpp|c2' | head -n 30\necho \"proc state:\"\nfor d in /proc/[0-9]*; do n=$(cat $d/comm 2>/dev/null); case \"$n\" in *media*|*codec*|*mpp*|*c2*|*omx*) echo \"${d#/proc/} $n $(grep -E '^State:' $d/status 2>/dev/null | tr -s '\\t ' ' ')\";; esac; done | head -n 30";
    /**
     * Shorter variant that prints the rates of up to 12 rkvdec, vdpu or av1 clocks.
     */
    public static final String clockScript = "for c in $(ls /sys/kernel/debug/clk 2>/dev/null | grep -i -E 'rkvdec|vdpu|av1' | head -n 12); do echo \"$c $(cat /sys/kernel/debug/clk/$c/clk_rate 2>/dev/null)\"; done";

    static {
        List listOf = Collections2.listOf(new String[]{"policy0", "policy4", "policy6"});
        cpuPolicies = listOf;
        devfreqDomains = Collections2.listOf(new String[]{"dmc", "fb000000.gpu"});
        rkvdecClocks = Collections2.listOf(new String[]{"clk_rkvdec0_core", "aclk_rkvdec0", "aclk_rkvdec_ccu", "aclk_vdpu_root"});
    }

    public static String formatFrequency(long j) {
        // The input counts hertz: 1000 MHz or more becomes GHz with two decimals and trailing
        // zeros and dot removed, and anything less becomes rounded MHz. E.g. 1800000000 gives
        // 1.8GHz, 2000000000 gives 2GHz and 408000000 gives 408MHz.
        double d = j / 1000000.0d;
        if (d >= 1000.0d) {
            return LogFormat.withSuffix(StringsKt.trimEnd(StringsKt.trimEnd(String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d / 1000.0d)}, 1)), '0'), '.'), "GHz");
        }
        return Math.round(d) + "MHz";
    }

    public static String formatMhz(long j) {
        // Always whole MHz, rounded; e.g. 1500000000 gives 1500MHz, with no switch to GHz.
        return Math.round(j / 1000000.0d) + "MHz";
    }

    public static List listCpuPolicies(FiskerCarPlay fiskerCarPlay) {
        // Keeps only entries starting with policy and sorts them with FiskerSortComparator(2); a
        // null listing or one with no policy entries returns the fixed cpuPolicies list.
        List listSortedFiles = FiskerCarPlay.listSortedFiles("/sys/devices/system/cpu/cpufreq");
        if (listSortedFiles != null) {
            Iterable iterable = (Iterable) listSortedFiles;
            ArrayList destination = new ArrayList();
            for (Object obj : iterable) {
                if (StringsKt.startsWith((String) obj, "policy", false)) {
                    destination.add(obj);
                }
            }
            List sortedWith = Collections2.sortedWith(destination, new FiskerSortComparator(2));
            if (sortedWith.isEmpty()) {
                sortedWith = null;
            }
            if (sortedWith != null) {
                return sortedWith;
            }
        }
        return cpuPolicies;
    }

    public static String describeFrequencies() {
        FiskerCarPlay fiskerCarPlay = FiskerCarPlay.providerE;
        ArrayList arrayList = new ArrayList();
        // For each policy, six files under cpufreq/<policy> are read into one entry such as
        // "policy0 cpus=... cur=...kHz gov=... min=... max=... hwmax=...", with ? for any
        // unreadable file.
        for (String str : (List<String>) listCpuPolicies(fiskerCarPlay)) {
            String join2 = LogFormat.concat("/sys/devices/system/cpu/cpufreq/", str);
            String readFileText = FiskerCarPlay.readFileText(join2.concat("/related_cpus"));
            if (readFileText == null) {
                readFileText = "?";
            }
            String readFileText2 = FiskerCarPlay.readFileText(join2.concat("/scaling_cur_freq"));
            if (readFileText2 == null) {
                readFileText2 = "?";
            }
            String readFileText3 = FiskerCarPlay.readFileText(join2.concat("/scaling_governor"));
            if (readFileText3 == null) {
                readFileText3 = "?";
            }
            String readFileText4 = FiskerCarPlay.readFileText(join2.concat("/scaling_min_freq"));
            if (readFileText4 == null) {
                readFileText4 = "?";
            }
            String readFileText5 = FiskerCarPlay.readFileText(join2.concat("/scaling_max_freq"));
            if (readFileText5 == null) {
                readFileText5 = "?";
            }
            String readFileText6 = FiskerCarPlay.readFileText(join2.concat("/cpuinfo_max_freq"));
            if (readFileText6 == null) {
                readFileText6 = "?";
            }
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(" cpus=");
            sb.append(readFileText);
            sb.append(" cur=");
            sb.append(readFileText2);
            sb.append("kHz gov=");
            sb.append(readFileText3);
            sb.append(" min=");
            sb.append(readFileText4);
            arrayList.add(LogFormat.finishFour(sb, " max=", readFileText5, " hwmax=", readFileText6));
        }
        // An empty or null devfreq listing falls back to devfreqDomains.
        List listSortedFiles = FiskerCarPlay.listSortedFiles("/sys/class/devfreq");
        if (listSortedFiles != null) {
            if (listSortedFiles.isEmpty()) {
                listSortedFiles = null;
            }
            if (listSortedFiles == null) {
                listSortedFiles = devfreqDomains;
            }
        } else {
            listSortedFiles = devfreqDomains;
        }
        Iterator it = listSortedFiles.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            String join22 = LogFormat.concat("/sys/class/devfreq/", str2);
            String readFileText7 = FiskerCarPlay.readFileText(join22.concat("/cur_freq"));
            if (readFileText7 == null) {
                readFileText7 = "?";
            }
            String readFileText8 = FiskerCarPlay.readFileText(join22.concat("/governor"));
            if (readFileText8 == null) {
                readFileText8 = "?";
            }
            String readFileText9 = FiskerCarPlay.readFileText(join22.concat("/min_freq"));
            String str3 = readFileText9 == null ? "?" : readFileText9;
            String readFileText10 = FiskerCarPlay.readFileText(join22.concat("/max_freq"));
            if (readFileText10 == null) {
                readFileText10 = "?";
            }
            // A missing load file prints - rather than ?.
            String readFileText11 = FiskerCarPlay.readFileText(join22.concat("/load"));
            if (readFileText11 == null) {
                readFileText11 = "-";
            }
            StringBuilder startBuilder = LogFormat.startBuilder("devfreq ", str2, " cur=", readFileText7, " gov=");
            LogFormat.appendFields(startBuilder, readFileText8, " min=", str3, " max=");
            startBuilder.append(readFileText10);
            startBuilder.append(" load=");
            startBuilder.append(readFileText11);
            arrayList.add(startBuilder.toString());
        }
        // The thermal entry is added only when the joined text is non-empty, so having no thermal
        // zones adds nothing.
        String thermalSummary = Collections2.joinToString(listThermalZones(fiskerCarPlay), " ", null, null, new LineParser(fiskerCarPlay, 2), 30);
        if (thermalSummary.length() > 0) {
            arrayList.add("thermal ".concat(thermalSummary));
        }
        // Cooling devices come from the same thermal listing, keeping entries that start with
        // cooling_device, without the extra sort used for thermal zones.
        Iterable listSortedFiles2 = FiskerCarPlay.listSortedFiles("/sys/class/thermal");
        if (listSortedFiles2 == null) {
            listSortedFiles2 = EmptyIterable.INSTANCE;
        }
        ArrayList destination = new ArrayList();
        for (Object str4 : listSortedFiles2) {
            if (StringsKt.startsWith((String) str4, "cooling_device", false)) {
                destination.add(str4);
            }
        }
        String coolingSummary = Collections2.joinToString(destination, " ", null, null, new LineParser(fiskerCarPlay, 3), 30);
        if (coolingSummary.length() > 0) {
            arrayList.add("cooling ".concat(coolingSummary));
        }
        // Unlike meminfo, an unreadable loadavg still adds an entry, showing ?.
        String readFileText12 = FiskerCarPlay.readFileText("/proc/loadavg");
        if (readFileText12 == null) {
            readFileText12 = "?";
        }
        arrayList.add("loadavg ".concat(readFileText12));
        String readFileText13 = FiskerCarPlay.readFileText("/proc/meminfo");
        if (readFileText13 != null) {
            // The meminfo text passes through a LineParser filter and transform and is joined with
            // spaces; nothing is added when the file cannot be read.
            arrayList.add("meminfo ".concat(SequencesKt.joinToString(new FilteringSequence(new SequenceSource(5, readFileText13), true, new LineParser(4)), " ", new LineParser(5), 30)));
        }
        // All entries are joined with " | " into the single returned line.
        return Collections2.joinToString(arrayList, " | ", null, null, null, 62);
    }

    public static List listThermalZones(FiskerCarPlay fiskerCarPlay) {
        // A null listing becomes an empty iterable, so the result is then an empty list rather
        // than null.
        Iterable listSortedFiles = FiskerCarPlay.listSortedFiles("/sys/class/thermal");
        if (listSortedFiles == null) {
            listSortedFiles = EmptyIterable.INSTANCE;
        }
        ArrayList destination = new ArrayList();
        for (Object obj : listSortedFiles) {
            if (StringsKt.startsWith((String) obj, "thermal_zone", false)) {
                destination.add(obj);
            }
        }
        // Zones are sorted with FiskerSortComparator(3), unlike the cooling devices.
        return Collections2.sortedWith(destination, new FiskerSortComparator(3));
    }
}
