/*
 * Restarts running Android init services of one kind through root shell calls and reports each
 * service's old and new pid and final state. A first getprop call lists every init.svc state and
 * init.svc_debug_pid property. The running services are filtered by name and then narrowed to
 * codec or media services by DataKind. One generated script records the old pids, issues
 * ctl.restart, polls until each service runs under a new pid, and echoes "before" and "after"
 * lines. Those lines are parsed back into ProcessRestart entries. RestartResult carries false
 * whenever either root call returns null.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evvelin.xcertplay.InsetsListener;
import unnamed.Collections2;
import unnamed.LineIterator;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.MatchResultHolder;
import unnamed.Pair3;
import unnamed.RegexPattern;
import unnamed.Logger;
import unnamed.Unreachable;

public abstract class ServiceRestarter {
    public static volatile InsetsListener cache = new InsetsListener(4);
    /**
     * Only names matching this set of letters, digits, dot, underscore and hyphen are placed into
     * the generated shell text, where they appear unquoted.
     */
    public static final RegexPattern safeNamePattern = new RegexPattern("[A-Za-z0-9._-]+");
    /**
     * Matches getprop lines such as [init.svc.media]: [running]; group 1 is the service name and
     * group 2 its state.
     */
    public static final RegexPattern svcStatusPattern = new RegexPattern("^\\[init\\.svc\\.([^\\]]+)\\]: \\[([^\\]]*)\\]");
    /**
     * Same line shape for the debug pid property; group 2 is the pid text, which may be empty.
     */
    public static final RegexPattern svcDebugPidPattern = new RegexPattern("^\\[init\\.svc_debug_pid\\.([^\\]]+)\\]: \\[([^\\]]*)\\]");
    /**
     * Services whose names start with one of these are never restarted; the match ignores case, so
     * "cameraserver" and "audioserver" are both dropped.
     */
    public static final List ignoredServicePrefixes = Collections2.listOf(new String[]{"audio", "camera", "drm", "extractor"});
    /**
     * A service counts as a codec service if any lower-cased token of its name, split on '.', '-'
     * and '_', is in this set.
     */
    public static final Set codecServiceNames = Collections2.toSet(new String[]{"c2", "codec", "codec2", "omx", "swcodec", "mediacodec"});

    /**
     * Only the first call stores a context; later calls leave the stored application context
     * unchanged.
     */
    public static void setAppContext(Context context) {
        if (FiskerSupport.appContext == null) {
            FiskerSupport.appContext = context.getApplicationContext();
        }
    }

    /**
     * Returns success with an empty list when nothing of the requested kind is running, and null
     * if a chosen name fails the safety recheck.
     */
    public static RestartResult restartServices(DataKind dataKind) {
        List arrayList;
        // A single root call with a 5000 timeout argument returns both property families; the grep
        // keeps only lines starting with [init.svc. or [init.svc_debug_pid.
        String runRootCommand = FiskerSupport.runRootCommand(5000L, "getprop | grep -E '^\\[init\\.svc(_debug_pid)?\\.'");
        EmptyIterable emptyIterable = EmptyIterable.EMPTY;
        if (runRootCommand == null) {
            return new RestartResult(dataKind, false, emptyIterable);
        }
        // Insertion order of the state map fixes the order of services in every later step; the
        // pid map is only used for lookups.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        HashMap hashMap = new HashMap();
        LineIterator lines = new LineIterator(runRootCommand);
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // Each line is trimmed before matching, because both patterns are anchored at the
            // start of the line.
            String obj = StringsKt.trim(line).toString();
            MatchResultHolder match = RegexPattern.match(svcStatusPattern, obj);
            if (match != null) {
                linkedHashMap.put(match.groups().get(1), match.groups().get(2));
            }
            String obj2 = StringsKt.trim(line).toString();
            MatchResultHolder match2 = RegexPattern.match(svcDebugPidPattern, obj2);
            if (match2 != null) {
                hashMap.put(match2.groups().get(1), match2.groups().get(2));
            }
        }
        ArrayList arrayList2 = new ArrayList(linkedHashMap.size());
        for (Object o : linkedHashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String str = (String) entry.getKey();
            String str2 = (String) entry.getValue();
            String str3 = (String) hashMap.get(str);
            // A service with no debug pid property gets an empty pid. The poll below then accepts
            // any non-empty pid as new.
            if (str3 == null) {
                str3 = "";
            }
            arrayList2.add(new ServiceEntry(str, str2, str3));
        }
        // Only services whose state is exactly "running" are candidates.
        ArrayList arrayList3 = new ArrayList();
        for (Object obj3 : arrayList2) {
            if (ContentEquality.areEqual(((ServiceEntry) obj3).state, "running")) {
                arrayList3.add(obj3);
            }
        }
        ArrayList arrayList4 = new ArrayList();
        Iterator it = arrayList3.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            RegexPattern regexPattern3 = safeNamePattern;
            if (!hasNext) {
                break;
            }
            Object next = it.next();
            if (regexPattern3.matches(((ServiceEntry) next).name)) {
                arrayList4.add(next);
            }
        }
        // From here on only names are kept; states and pids are read fresh inside the script.
        ArrayList arrayList5 = new ArrayList(Collections2.collectionSizeOrDefault(arrayList4));
        Iterator it2 = arrayList4.iterator();
        while (it2.hasNext()) {
            arrayList5.add(((ServiceEntry) it2.next()).name);
        }
        ArrayList arrayList6 = new ArrayList();
        for (Object obj4 : arrayList5) {
            List list2 = ignoredServicePrefixes;
            boolean z = false;
            if (list2.size() != 0) {
                Iterator it3 = list2.iterator();
                while (it3.hasNext()) {
                    if (StringsKt.startsWith((String) obj4, (String) it3.next(), true)) {
                        z = true;
                        break;
                    }
                }
            }
            if (!z) {
                arrayList6.add(obj4);
            }
        }
        // For CODECS, "vendor.media.omx" splits into vendor, media and omx and is kept because of
        // omx. A plain "media" has no codec token and is dropped.
        switch (dataKind) {
            case CODECS:
                ArrayList arrayList7 = new ArrayList();
                Iterator it4 = arrayList6.iterator();
                while (it4.hasNext()) {
                    Object next2 = it4.next();
                    List I0 = StringsKt.split(((String) next2).toLowerCase(Locale.ROOT), new char[]{'.', '-', '_'}, 0, 6);
                    if (I0.isEmpty()) {
                        continue;
                    }
                    for (Object token : I0) {
                        if (codecServiceNames.contains((String) token)) {
                            arrayList7.add(next2);
                            break;
                        }
                    }
                }
                // The codec list is ordered by ModeComparator(1) before it is used in the script.
                arrayList = Collections2.sortedWith(arrayList7, new ModeComparator(1));
                break;
            case MEDIA:
                // MEDIA restarts only these two fixed names, in this order, and only those present
                // among the filtered running services.
                List Q = Collections2.listOf(new String[]{"media", "mediametrics"});
                arrayList = new ArrayList();
                for (Object obj5 : Q) {
                    String str4 = (String) obj5;
                    if (arrayList6.contains(str4)) {
                        arrayList.add(obj5);
                    }
                }
                break;
            default:
                Unreachable.noBranchMatched();
                return null;
        }
        // An empty selection is reported as success with no entries, and the second root call is
        // skipped.
        if (arrayList.isEmpty()) {
            return new RestartResult(dataKind, true, emptyIterable);
        }
        // Each chosen name is checked again against safeNamePattern just before it is spliced into
        // shell text.
        if (!arrayList.isEmpty()) {
            Iterator it7 = arrayList.iterator();
            while (it7.hasNext()) {
                if (!safeNamePattern.matches((String) it7.next())) {
                    Logger.fail("Failed requirement.");
                    return null;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // Remember each service's pid before the restart
        Iterator it8 = arrayList.iterator();
        int i3 = 0;
        while (it8.hasNext()) {
            Object next4 = it8.next();
            int i4 = i3 + 1;
            // The index counter can only go negative after int overflow.
            if (i3 < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            String str5 = (String) next4;
            // Each service gets its own shell variable b<index> holding its old pid, plus a line
            // "before NAME PID" that the parser below reads.
            sb.append(LogFormat.indexed(i3, "b", "=$(getprop init.svc_debug_pid.", str5, ")\necho \"before ")
                    .append(str5).append(" $b").append(i3).append("\"\n").toString());
            i3 = i4;
        }
        Iterator it9 = arrayList.iterator();
        while (it9.hasNext()) {
            // ctl.restart is issued only after every old pid has been captured, so a restart
            // cannot change a value before it is recorded.
            sb.append("setprop ctl.restart " + ((String) it9.next()) + "\n");
        }
        // Poll until every service is running again with a new pid, at most 50 rounds
        sb.append("sleep 0.3\ni=0\nwhile [ $i -lt 50 ]; do\n  ok=1\n");
        Iterator it10 = arrayList.iterator();
        int i5 = 0;
        while (it10.hasNext()) {
            Object next5 = it10.next();
            int i6 = i5 + 1;
            if (i5 < 0) {
                Collections2.throwIndexOverflow();
                throw null;
            }
            String str6 = (String) next5;
            // The flag ok is cleared unless this service's state is running, its current pid is
            // non-empty, and either no old pid was recorded or the pid differs from it.
            sb.append(LogFormat.appendIndexed(LogFormat.startBuilder("  p=$(getprop init.svc_debug_pid.", str6, "); [ \"$(getprop init.svc.", str6,
                    ")\" = running ] && [ -n \"$p\" ] && { [ -z \"$b"), i5, "\" ] || [ \"$p\" != \"$b", i5,
                    "\" ]; } || ok=0\n"));
            i5 = i6;
        }
        // The loop ends as soon as every service passes. Otherwise it waits 0.1 s per round, so
        // the poll lasts at most about 0.3 + 50 × 0.1 = 5.3 s of sleeping.
        sb.append("  [ $ok = 1 ] && break\n  sleep 0.1\n  i=$((i+1))\ndone\n");
        Iterator it11 = arrayList.iterator();
        while (it11.hasNext()) {
            String serviceName = (String) it11.next();
            // The "after NAME STATE PID" lines are printed whether or not the poll succeeded, so a
            // timed-out restart still reports its last seen state.
            sb.append(LogFormat.startBuilder("echo \"after ", serviceName, " $(getprop init.svc.", serviceName, ") $(getprop init.svc_debug_pid.")
                    .append(serviceName).append(")\"\n").toString());
        }
        // The whole script runs as one root call with a larger 15000 timeout argument that covers
        // the poll.
        String runRootCommand2 = FiskerSupport.runRootCommand(15000L, sb.toString());
        if (runRootCommand2 == null) {
            return new RestartResult(dataKind, false, emptyIterable);
        }
        HashMap hashMap2 = new HashMap();
        HashMap hashMap3 = new HashMap();
        LineIterator lines2 = new LineIterator(runRootCommand2);
        while (lines2.hasNext()) {
            String obj6 = StringsKt.trim((String) lines2.next()).toString();
            // Tokens are split on runs of whitespace; a line with none stays one token. For
            // example, "after media running 1234" gives after, media, running and 1234.
            Pattern compile = Pattern.compile("\\s+");
            StringsKt.requireNonNegativeLimit(0);
            Matcher matcher = compile.matcher(obj6);
            List list3;
            if (!matcher.find()) {
                list3 = Collections2.singletonList(obj6.toString());
            } else {
                ArrayList parts = new ArrayList(10);
                int start = 0;
                do {
                    parts.add(obj6.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(obj6.subSequence(start, obj6.length()).toString());
                list3 = parts;
            }
            String str7 = (String) Collections2.firstOrNull(list3);
            if (ContentEquality.areEqual(str7, "before")) {
                if (list3.size() >= 2) {
                    // "before media" with no third token means the old pid was empty, and it is
                    // stored as "".
                    hashMap2.put(list3.get(1), 2 < list3.size() ? list3.get(2) : "");
                }
            } else if (ContentEquality.areEqual(str7, "after") && list3.size() >= 2) {
                Object name = list3.get(1);
                Object state = 2 < list3.size() ? list3.get(2) : "";
                Object pid = 3 < list3.size() ? list3.get(3) : "";
                // Missing trailing tokens become empty strings, so "after media stopped" records
                // state stopped with an empty pid.
                hashMap3.put(name, new Pair3(state, pid));
            }
        }
        // There is one ProcessRestart per chosen service, in selection order. A service with no
        // "after" line gets an empty state and pid. The arguments go in as name, old pid, new pid,
        // state.
        ArrayList arrayList9 = new ArrayList(Collections2.collectionSizeOrDefault(arrayList));
        Iterator it12 = arrayList.iterator();
        while (it12.hasNext()) {
            Object next6 = it12.next();
            Pair3 pair3 = (Pair3) hashMap3.get((String) next6);
            if (pair3 == null) {
                pair3 = new Pair3("", "");
            }
            String str8 = (String) pair3.first;
            String str9 = (String) pair3.second;
            String str10 = (String) hashMap2.get((String) next6);
            arrayList9.add(new ProcessRestart((String) next6, str10 == null ? "" : str10, str9, str8));
        }
        return new RestartResult(dataKind, true, arrayList9);
    }

    /**
     * Delegates directly to restartServices with the same kind.
     */
    public static RestartResult restart(DataKind dataKind) {
        return restartServices(dataKind);
    }
}
