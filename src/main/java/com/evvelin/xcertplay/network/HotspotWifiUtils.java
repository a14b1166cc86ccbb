/*
 * Static helpers behind a car-hotspot and Wi-Fi Direct connection flow. They decide whether the
 * device's access point is on, ask a shell to start it or to read and write its configuration,
 * choose which local interface and address to advertise, order Wi-Fi Direct channel attempts, and
 * build or check command and request text. Apart from two volatile Boolean fields and one
 * constant, the class keeps no state: shells, loggers, cancellation checks and state readers
 * arrive as function arguments. Deadlines are System.nanoTime values shared by startCarHotspot,
 * readApEnabled, runShell, remainingMillis and isExpired, and each runShell call gets a timeout of
 * 1 to 30000 ms taken from the time left. Shell replies are read by trimming each line and keeping
 * the last line that starts with the expected tag.
 */
package com.evvelin.xcertplay.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.IBinder;

import com.evvelin.xcertplay.SortComparator2;
import com.evvelin.xcertplay.ValueMapper;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.airplay.AirPlayConfig;
import com.evvelin.xcertplay.airplay.AirPlayMessages;
import com.evvelin.xcertplay.airplay.AirPlayEvent;
import com.evvelin.xcertplay.airplay.AirPlayIdentity;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.hud.SwitchFunction;
import com.evvelin.xcertplay.orchestration.P2pLogger;
import com.evvelin.xcertplay.orchestration.SecurityMode;
import com.evvelin.xcertplay.transport.TransportInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Closeables;
import unnamed.Charsets;
import unnamed.ChannelList;
import unnamed.IteratorWrapper;
import unnamed.Collections2;
import unnamed.LineIterator;
import unnamed.BinaryFunction;
import unnamed.ContentEquality;
import unnamed.MappedSequence;
import unnamed.IterableSource;
import unnamed.EnumList;
import unnamed.FailureResult;
import unnamed.IntIterator;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.SequencesKt;
import unnamed.LogFormat;
import unnamed.Logger;
import unnamed.MatchGroups;
import unnamed.MatchResultHolder;
import unnamed.MultiActionTask;
import unnamed.Pair3;
import unnamed.ProbeCallable;
import unnamed.RegexKt;
import unnamed.RegexPattern;
import unnamed.ShellWriter;
import unnamed.StringsKt;
import unnamed.Task;
import unnamed.UnaryFunction;

public abstract class HotspotWifiUtils {
    /**
     * Volatile so a value written on one thread is visible to readers on others without locking;
     * as a boxed Boolean it can also hold null, which is distinct from false.
     */
    public static volatile Boolean apEnabledCache;
    public static volatile Boolean hotspotCapable;
    public static final ApSettings EMPTY_RESULT = new ApSettings(221, 0, "");

    /**
     * Turns a frequency in MHz into a fixed-channel creation request. The 2.4 GHz test accepts
     * 2412 to 2462 in steps of 5, that is channels 1 to 11. For 2437, (2437 - 2412) % 5 == 0, so
     * the result is FIXED_2_GHZ at 2437. 2467 fails the exclusive bound of 2463, and 2414 fails
     * the step test. A frequency matching neither test gives null, which buildChannelCandidates
     * reads as no usable aligned channel.
     */
    public static P2pCreationRequest channelSpec(int frequency) {
        if (2412 <= frequency && frequency < 2463 && (frequency - 2412) % 5 == 0) {
            return new P2pCreationRequest(ChannelBand.FIXED_2_GHZ, frequency);
        }
        if (Collections2.listOf(new Integer[]{}).contains(frequency)) {
            return new P2pCreationRequest(ChannelBand.FIXED_5_GHZ, frequency);
        }
        return null;
    }

    /**
     * Decides whether an AP-off report should go out, using the ignore_off_report flag in shared
     * preferences as a one-shot suppression. TRUE with the flag set clears it and returns false,
     * and TRUE without it also returns false. FALSE returns true only while the flag is clear and
     * leaves the flag untouched either way. null always returns false.
     */
    public static boolean shouldReportApOff(Context context, Boolean apEnabled) {
        if (ContentEquality.areEqual(apEnabled, Boolean.TRUE)) {
            // An "on" report consumes a pending request to ignore the next "off" report.
            if (context.getSharedPreferences("diplay_car_hotspot", 0).getBoolean("ignore_off_report", false)) {
                context.getSharedPreferences("diplay_car_hotspot", 0).edit().putBoolean("ignore_off_report", false)
                        .apply();
                return false;
            }
        } else if (ContentEquality.areEqual(apEnabled, Boolean.FALSE)
                && !context.getSharedPreferences("diplay_car_hotspot", 0).getBoolean("ignore_off_report", false)) {
            return true;
        }
        return false;
    }

    /**
     * Runs block only if this process can take an exclusive lock on a file named lock inside the
     * directory file, without waiting. tryLock returns null when another process holds the lock,
     * and OverlappingFileLockException means this process already holds it; both cases skip the
     * block and return null. So a null result cannot tell a skipped run from a block that returned
     * null. The lock is released before the file is closed; on an error both are closed with the
     * original error passed along before it is rethrown.
     */
    public static Object withFileLock(File file, Task block) throws IOException {
        // The lock file sits inside file, so file must name an existing directory.
        RandomAccessFile lockFile = new RandomAccessFile(new File(file, "lock"), "");
        Object result;
        try {
            FileLock lock = null;
            try {
                lock = lockFile.getChannel().tryLock();
            } catch (OverlappingFileLockException ignored) {
                // the lock is already held inside this process
            }
            if (lock == null) {
                result = null;
            } else {
                try {
                    result = block.execute();
                } catch (Throwable error) {
                    Collections2.closeFinally(lock, error);
                    throw error;
                }
                // Releasing only after the block returns keeps the lock held for the block's whole
                // run.
                Collections2.closeFinally(lock, null);
            }
        } catch (Throwable error) {
            Closeables.closeFinally(lockFile, error);
            throw error;
        }
        lockFile.close();
        return result;
    }

    /**
     * Renders milliseconds as seconds with one decimal: 1234 becomes 1.234 and prints as "1.2 s".
     * Locale.US keeps the decimal separator a dot whatever the device locale.
     */
    public static String formatSeconds(long millis) {
        return String.format(Locale.US, "%.1f s", Arrays.copyOf(new Object[]{Double.valueOf(millis / 1000.0d)}, 1));
    }

    /**
     * For one specific interface name, the first link-local IPv6 address in list wins outright.
     * For any other name, and when that name has no link-local IPv6 address, the choice falls to
     * pickUsableAddress, which prefers a routable IPv4 address.
     */
    public static InetAddress pickPreferredAddress(String interfaceName, List<? extends InetAddress> list) {
        if (!ContentEquality.areEqual(interfaceName, "")) {
            return pickUsableAddress(list);
        }
        for (InetAddress address : list) {
            if (address instanceof Inet6Address && ((Inet6Address) address).isLinkLocalAddress()) {
                return address;
            }
        }
        return pickUsableAddress(list);
    }

    public static InetAddress pickUsableAddress(List<? extends InetAddress> list) {
        InetAddress inetAddress = null;
        for (InetAddress inetAddress2 : list) {
            if (inetAddress2 instanceof Inet4Address) {
                Inet4Address inet4Address = (Inet4Address) inetAddress2;
                if (!inet4Address.isLoopbackAddress() && !inet4Address.isAnyLocalAddress() && !inet4Address.isLinkLocalAddress() && !inet4Address.isMulticastAddress()) {
                    return inetAddress2;
                }
            }
            if ((inetAddress2 instanceof Inet6Address) && ((Inet6Address) inetAddress2).isLinkLocalAddress() && inetAddress == null) {
                inetAddress = inetAddress2;
            }
        }
        return inetAddress;
    }

    /**
     * Picks the interface and address a peer should use to reach the hotspot from one network
     * snapshot, and logs one line per interface explaining the verdict. A snapshot is rejected
     * outright when it is not consistent or when the AP is known to be off; an unknown AP state
     * (null) still goes ahead. Each interface gets one evidence label, and only platform_ap and
     * wireless_non_upstream interfaces become candidates. null means no interface qualified.
     */
    public static final HotspotSelection selectHotspotEndpoint(HotspotNetworkSnapshot sample, UnaryFunction log) throws UnknownHostException {
        String defaultInterface = sample.defaultInterface;
        Set upstreamInterfaces = sample.wifiUpstreams;
        Boolean apEnabled = sample.apEnabled;
        Set platformApInterfaces = sample.apInterfaces;
        boolean networkUnchanged = sample.consistent;
        if (networkUnchanged && !ContentEquality.areEqual(apEnabled, Boolean.FALSE)) {
            ArrayList candidates = new ArrayList<>();
            for (HotspotInterfaceSnapshot info : (Iterable<HotspotInterfaceSnapshot>) sample.interfaces) {
                // A null set means the platform gave no data; membership then reads false, and the
                // labels below record that case separately.
                boolean platformAp = platformApInterfaces != null && platformApInterfaces.contains(info.name);
                boolean upstream = upstreamInterfaces != null && upstreamInterfaces.contains(info.name);
                ArrayList addresses = info.addresses;
                String name = info.name;
                int index = info.index;
                ArrayList usable = new ArrayList<>();
                for (int i = 0; i < addresses.size(); i++) {
                    InetAddress candidate = (InetAddress) addresses.get(i);
                    // Only addresses isUsableAddress accepts are kept: routable IPv4 and
                    // link-local IPv6. pickUsableAddress then prefers the IPv4 one.
                    if (candidate instanceof Inet6Address && ((Inet6Address) candidate).isLinkLocalAddress() || isUsableAddress(candidate)) {
                        usable.add(candidate);
                    }
                }
                InetAddress address = pickUsableAddress(usable);
                if (address instanceof Inet6Address && index > 0) {
                    // scope a link-local address to the candidate interface
                    address = Inet6Address.getByAddress(null, ((Inet6Address) address).getAddress(), index);
                }
                // Interfaces the platform does not list as its AP keep only a site-local IPv4
                // address (10/8, 172.16/12, 192.168/16) or the scoped IPv6 one. A public IPv4
                // address is dropped here and later yields address_unavailable, while platform AP
                // interfaces keep whatever was picked.
                if (!platformAp && (address == null
                        || address instanceof Inet4Address && !((Inet4Address) address).isSiteLocalAddress())) {
                    address = null;
                }
                String evidence;
                // The labels are tried in order and the first that fits wins. Once the platform
                // reports its AP interface set, every other interface is labelled not_platform_ap.
                // So wireless_non_upstream arises only when that set is null, the upstream set is
                // known, and the interface is wireless, not upstream and not the default network.
                if (info.up && index > 0) {
                    if (address == null) {
                        evidence = "address_unavailable";
                    } else if (platformAp) {
                        evidence = "platform_ap";
                    } else if (platformApInterfaces != null) {
                        evidence = "not_platform_ap";
                    } else if (upstream) {
                        evidence = "wifi_upstream";
                    } else if (ContentEquality.areEqual(defaultInterface, name)) {
                        evidence = "default_network_without_ap_evidence";
                    } else if (upstreamInterfaces == null) {
                        evidence = "upstream_unobservable";
                    } else if (!info.wireless) {
                        evidence = "no_ap_evidence";
                    } else {
                        evidence = "wireless_non_upstream";
                    }
                } else {
                    evidence = "interface_down";
                }
                // The values below feed only the log line. The scope id is 0 for anything but
                // IPv6, AP evidence reads unobservable when the platform gives no AP set, and
                // defaultConflict flags an interface that is both a platform AP and the upstream
                // or default interface.
                boolean isIpv6 = address instanceof Inet6Address;
                String family = isIpv6 ? "" : address != null ? "" : "none";
                Inet6Address ipv6Address = isIpv6 ? (Inet6Address) address : null;
                int scope = ipv6Address != null ? ipv6Address.getScopeId() : 0;
                String apEvidence = platformApInterfaces != null ? platformAp ? "yes" : "" : "unobservable";
                boolean defaultConflict = platformAp && (upstream || ContentEquality.areEqual(defaultInterface, name));
                StringBuilder builder = LogFormat.labelled(index, "hotspot candidate iface=", name, " index=", " family=");
                builder.append(family);
                builder.append(" scope=");
                builder.append(scope);
                builder.append(" evidence=");
                LogFormat.appendFields(builder, evidence, "", apEvidence, " defaultConflict=");
                log.invoke(builder.append(defaultConflict).toString());
                if (evidence.equals("platform_ap") || evidence.equals("wireless_non_upstream")) {
                    // Platform AP interfaces get priority 100 and the others 0; this number
                    // travels with the endpoint in the Pair3 handed to the sort below.
                    Integer priority = platformAp ? 100 : 0;
                    // requireNonNull cannot fail here, since both accepted labels are reached only
                    // after the address == null branch has been passed.
                    HotspotSelection endpoint = new HotspotSelection(name, index, Objects.requireNonNull(address));
                    candidates.add(new Pair3(priority, endpoint));
                }
            }
            DescendingComparator comparator = new DescendingComparator();
            // The candidate list is sorted with DescendingComparator wrapped in SortComparator2,
            // and the first entry's endpoint is returned; with no candidates firstOrNull gives
            // null.
            Pair3 best = (Pair3) Collections2.firstOrNull(Collections2.sortedWith(candidates, new SortComparator2(6, comparator)));
            if (best != null) {
                return (HotspotSelection) best.second;
            }
            return null;
        }
        // Logged as network_changed, which is the inverse of the snapshot's consistent flag.
        log.invoke("hotspot sample rejected: network_changed=" + !networkUnchanged + " apEnabled=" + apEnabled);
        return null;
    }

    /**
     * Builds an ordered map of the counters named in NetStats.REQUIRED_KEYS, keeping that key
     * order. Each value must be present and parse as a long of zero or more. "12" becomes 12,
     * while "-1", "1.5" or a missing key throw an IOException with no message, so one bad counter
     * rejects the whole set. InCsumErrors alone may be missing; it is then left out of the map
     * rather than stored as zero.
     */
    public static LinkedHashMap parseRequiredCounters(Map map) throws IOException {
        LinkedHashMap counters = new LinkedHashMap<>();
        for (String key : (List<String>) NetStats.REQUIRED_KEYS) {
            String value = (String) map.get(key);
            // older kernels do not report this counter
            if (value == null && ContentEquality.areEqual(key, "InCsumErrors")) {
                continue;
            }
            RegexPattern valuePattern = NetStats.VALUE_PATTERN;
            if (value == null) {
                throw new IOException();
            }
            Number number = StringsKt.toLongOrNull(value);
            if (number != null && number.longValue() >= 0L) {
                counters.put(key, number);
                continue;
            }
            throw new IOException();
        }
        return counters;
    }

    /**
     * Makes sure the device AP is on before the deadline, using only shell commands, and returns
     * true once an enabled state is observed. It reads the state first and returns at once when
     * the AP is already on; an unreadable state aborts without trying to start anything. Otherwise
     * it looks for a start command in the connectivity and tethering help text and runs it, or
     * runs fallbackCommand when neither lists one. It then polls the AP state until it reads TRUE.
     * Cancellation, interruption or the deadline at any step returns false.
     */
    public static boolean startCarHotspot(long deadline, Task cancelled, Task apStateReader, BinaryFunction shell,
            UnaryFunction log, String fallbackCommand) {
        if (isExpired(deadline, cancelled)) {
            return false;
        }
        // null means that neither the state reader nor the dumpsys parse could decide.
        Boolean apState = readApEnabled(apStateReader, shell, cancelled, deadline);
        if (apState == null) {
            log.invoke("car hotspot: ADB cannot read the AP state; not starting it");
            return false;
        }
        boolean alreadyEnabled = apState;
        // Expiry is checked again after each shell step, since every runShell call can use up most
        // of the remaining time.
        if (isExpired(deadline, cancelled)) {
            return false;
        }
        if (alreadyEnabled) {
            return true;
        }
        String startCommand = null;
        // Services are tried in order, connectivity before tethering, and the first one that
        // yields a command ends the search.
        for (String service : (List<String>) Collections2.listOf(new String[]{"connectivity", "tethering"})) {
            String help = runShell(shell, cancelled, deadline, LogFormat.concat("cmd ", service, " help"));
            if (Collections2.listOf(new String[]{"connectivity", "tethering"}).contains(service) && help != null
                    && !looksLikeShellError(help)) {
                LineIterator lines = new LineIterator(help);
                while (lines.hasNext()) {
                    String line = (String) lines.next();
                    // A matching help line names the verb (start-tethering or start), then either
                    // the bare word wifi or a bracketed list containing wifi, optionally followed
                    // by a bracketed option. For a tethering help line "  start <wifi|usb>" the
                    // verb is start and the command built is "cmd tethering start wifi". The
                    // bracketed text itself is never copied into the command.
                    Pattern pattern = Pattern.compile("^\\s*(start-tethering|start)\\s+(wifi|[<\\[(][^>\\])]*\\bwifi\\b[^>\\])]*[>\\])])(?:\\s*\\[[^\\n]*])?\\s*$");
                    Matcher matcher = pattern.matcher(line);
                    MatchResultHolder match = matcher.matches() ? new MatchResultHolder(matcher, line) : null;
                    if (match == null) {
                        continue;
                    }
                    String verb = (String) ((MatchGroups) match.groupValues()).get(1);
                    // From the connectivity help only the start-tethering verb is accepted, while
                    // the tethering help may use either verb.
                    if (!service.equals("connectivity") || ContentEquality.areEqual(verb, "start-tethering")) {
                        startCommand = LogFormat.concat("cmd ", service, " ", verb, " wifi");
                        break;
                    }
                }
            }
            if (startCommand != null) {
                break;
            }
        }
        if (isExpired(deadline, cancelled)) {
            return false;
        }
        if (startCommand != null) {
            // stderr is merged into stdout, and a tagged line carrying the shell's $? is printed
            // after the command, so the exit code can be read from the same reply.
            String reply = runShell(shell, cancelled, deadline,
                    startCommand.concat(" 2>&1; printf '\\nDIPLAY_HOTSPOT_EXIT:%s\\n' \"$?\""));
            if (isExpired(deadline, cancelled)) {
                return false;
            }
            boolean accepted = false;
            if (reply != null && !looksLikeShellError(reply)) {
                // The first marker line must carry exit code 0 and the reply must not look like a
                // shell error; failing either check counts as a rejection.
                MatchResultHolder exit = (MatchResultHolder) SequencesKt.firstOrNull(
                        RegexPattern.findAll(new RegexPattern("(?m)^DIPLAY_HOTSPOT_EXIT:(\\d+)\\s*$"), reply));
                if (ContentEquality.areEqual(exit != null ? (String) ((MatchGroups) exit.groupValues()).get(1) : null, "0")) {
                    log.invoke("car hotspot: firmware ADB start request accepted; waiting for AP enabled state");
                    accepted = true;
                }
            }
            // On rejection, the first non-blank trimmed line of the reply, cut to 120 characters,
            // goes into the log; an empty or missing reply logs an empty reason.
            if (!accepted) {
                String output = reply == null ? "" : reply;
                UnaryFunction trim = TrimStringFunction.INSTANCE;
                Iterator lines = new LineIterator(output);
                String firstLine = null;
                while (lines.hasNext()) {
                    String line = (String) trim.invoke(lines.next());
                    if (line.length() > 0) {
                        firstLine = line;
                        break;
                    }
                }
                log.invoke("car hotspot: firmware rejected '" + startCommand + "': "
                        + StringsKt.take(120, firstLine != null ? firstLine : ""));
                return false;
            }
        } else {
            log.invoke("car hotspot: firmware lists no hotspot start command in cmd connectivity/tethering help");
            // The fallback's status is the text after the tag on the last tagged line. Only
            // "requested" or "result 0" count as success; no reply, or no tagged line, is logged
            // as no reply.
            String reply = runShell(shell, cancelled, deadline, fallbackCommand);
            String status;
            if (reply != null) {
                UnaryFunction trim = TrimStringFunction.INSTANCE;
                Iterator lines = new LineIterator(reply);
                String tagged = null;
                while (lines.hasNext()) {
                    String line = (String) trim.invoke(lines.next());
                    if (StringsKt.startsWith(line, "DIPLAY_HOTSPOT_START_V1|", false)) {
                        tagged = line;
                    }
                }
                status = tagged != null ? StringsKt.substringAfter(tagged, "DIPLAY_HOTSPOT_START_V1|") : null;
            } else {
                status = null;
            }
            if (isExpired(deadline, cancelled)) {
                return false;
            }
            if (!ContentEquality.areEqual(status, "requested") && !ContentEquality.areEqual(status, "result 0")) {
                log.invoke("car hotspot: shell tethering request failed: ".concat(status == null ? "no reply" : status));
                return false;
            }
            log.invoke("car hotspot: shell tethering request " + status + "; waiting for AP enabled state");
        }
        // While polling, an AP state of FALSE or null keeps waiting. TRUE is reported only if the
        // deadline has still not passed after the read.
        while (!isExpired(deadline, cancelled)) {
            if (ContentEquality.areEqual(readApEnabled(apStateReader, shell, cancelled, deadline), Boolean.TRUE)
                    && !isExpired(deadline, cancelled)) {
                log.invoke("car hotspot: AP enabled state confirmed after local ADB request");
                return true;
            }
            try {
                // Sleeps at most 250 ms and never past the deadline, with a 1 ms floor: 90 ms left
                // gives a 90 ms sleep. An interrupt restores the thread's interrupted flag and
                // gives up.
                int remaining = remainingMillis(deadline);
                if (remaining < 1) {
                    remaining = 1;
                }
                Thread.sleep(Math.min(250, remaining));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the AP state from apStateReader when it knows it; otherwise it parses dumpsys wifi.
     * The dump is split at each SoftApManager header line, and the text before the first header is
     * dropped. Without such sections the plain AP state fields decide; with them, only sections
     * whose mode line reads 1 are examined. Every examined value must be decided and all must
     * agree. Any undecided value, a disagreement, or nothing found yields null.
     */
    public static final Boolean readApEnabled(Task apStateReader, BinaryFunction shell, Task cancelled, long deadline) {
        Boolean known = (Boolean) apStateReader.invoke();
        if (known != null) {
            return known;
        }
        String dump = runShell(shell, cancelled, deadline, "dumpsys wifi");
        if (dump == null) {
            return null;
        }
        Pattern sectionHeader = Pattern.compile("(?m)^\\s*(?:--)?Dump of SoftApManager(?:--| id=\\S+)?\\s*$");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = sectionHeader.matcher(dump);
        List sections;
        if (!matcher.find()) {
            sections = Collections2.singletonList(dump.toString());
        } else {
            // Splits by hand, like a regex split: each header ends one part and starts the next,
            // so a dump with two headers gives three parts.
            ArrayList parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(dump.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(dump.subSequence(start, dump.length()).toString());
            sections = parts;
        }
        List softApSections = Collections2.drop(1, sections);
        if (softApSections.isEmpty()) {
            // no SoftApManager sections: fall back to the plain AP state fields
            IterableSource matches = RegexPattern.findAll(
                    new RegexPattern("(?m)^\\s*(?:mWifiApState|mSoftApState|mTetheredSoftApState)\\s*[:=]\\s*(\\d+)\\s*$"), dump);
            // Each state number is mapped through SwitchFunction(20); a single mapped null makes
            // the whole answer null.
            List states = SequencesKt.toList(new MappedSequence(matches, new SwitchFunction(20)));
            for (Object state : states) {
                if (state == null) {
                    return null;
                }
            }
            return (Boolean) Collections2.singleOrNull(Collections2.toList(Collections2.toMutableSet(states)));
        }
        ArrayList activeSections = new ArrayList<>();
        for (Object element : softApSections) {
            String section = (String) element;
            Pattern modePattern = Pattern.compile("(?m)^\\s*(?:mMode|mOriginalModeConfiguration\\.targetMode):\\s*(\\d+)\\s*$");
            // findAt from offset 0 takes the first mode line in the section; both mMode and
            // mOriginalModeConfiguration.targetMode are accepted.
            MatchResultHolder mode = RegexKt.findAt(modePattern.matcher(section), 0, section);
            if (ContentEquality.areEqual(mode != null ? (String) ((MatchGroups) mode.groupValues()).get(1) : null, "1")) {
                activeSections.add(element);
            }
        }
        ArrayList states = new ArrayList<>(Collections2.collectionSizeOrDefault(activeSections));
        for (int i = 0; i < activeSections.size(); i++) {
            String section = (String) activeSections.get(i);
            Pattern statePattern = Pattern.compile("(?m)^\\s*current StateMachine mode:\\s*(\\w+)\\s*$");
            MatchResultHolder stateMatch = RegexKt.findAt(statePattern.matcher(section), 0, section);
            String state = stateMatch != null ? (String) ((MatchGroups) stateMatch.groupValues()).get(1) : null;
            Pattern ifacePattern = Pattern.compile("(?m)^\\s*mIfaceIsUp:\\s*(true|false)\\s*$");
            MatchResultHolder ifaceMatch = RegexKt.findAt(ifacePattern.matcher(section), 0, section);
            String ifaceUp = ifaceMatch != null ? (String) ((MatchGroups) ifaceMatch.groupValues()).get(1) : null;
            // A section counts as on only for StartedState with its interface up, and as off only
            // for IdleState with its interface down. Any other pairing, or a missing line, is
            // undecided.
            states.add(ContentEquality.areEqual(state, "StartedState") && ContentEquality.areEqual(ifaceUp, "true") ? Boolean.TRUE
                    : ContentEquality.areEqual(state, "IdleState") && ContentEquality.areEqual(ifaceUp, "false") ? Boolean.FALSE : null);
        }
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i) == null) {
                return null;
            }
        }
        return (Boolean) Collections2.singleOrNull(Collections2.toList(Collections2.toMutableSet(states)));
    }

    /**
     * Returns null without calling shell once the deadline has passed, cancellation was requested
     * or the thread is interrupted. The timeout is clamped to at least 1 ms because time can pass
     * between the isExpired check and remainingMillis; remainingMillis already caps it at 30000
     * ms.
     */
    public static final String runShell(BinaryFunction shell, Task cancelled, long deadline, String command) {
        if (isExpired(deadline, cancelled)) {
            return null;
        }
        int remaining = remainingMillis(deadline);
        return (String) shell.invoke(command, remaining < 1 ? 1 : remaining);
    }

    /**
     * Converts the nanosecond gap to the deadline into whole milliseconds, truncating toward zero,
     * and caps it at 30000. A deadline 45 s away gives 30000 and one 0.7 ms away gives 0. A passed
     * deadline gives a negative number, which callers treat as expired.
     */
    public static final int remainingMillis(long deadline) {
        long remaining = (deadline - System.nanoTime()) / 1000000L;
        return (int) (remaining > 30000L ? 30000L : remaining);
    }

    /**
     * isInterrupted reads the flag without clearing it, so an interrupt seen here stays visible to
     * later blocking calls. Less than one whole millisecond left already counts as expired.
     */
    public static final boolean isExpired(long deadline, Task cancelled) {
        return (Boolean) cancelled.invoke() || Thread.currentThread().isInterrupted() || remainingMillis(deadline) <= 0;
    }

    /**
     * Values 10 to 14 are accepted as AP state codes, and of these only 13 counts as enabled.
     * null, -1 from a missing intent extra, or any other value gives null, meaning unknown.
     */
    public static Boolean isApStateEnabled(Integer state) {
        if (state != null) {
            int value = state.intValue();
            if (10 <= value && value < 15) {
                return value == 13;
            }
        }
        return null;
    }

    /**
     * Accepts only the full lowercase hexadecimal 8-4-4-4-12 UUID layout; uppercase digits, braces
     * or extra text make it false.
     */
    public static boolean matchesTokenPattern(String value) {
        Pattern pattern = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
        return pattern.matcher(value).matches();
    }

    /**
     * Only band codes 1 to 4 have a name; null and every other code give null.
     */
    public static final String bandName(Integer band) {
        if (band != null && band.intValue() == 1) {
            return "";
        }
        if (band != null && band.intValue() == 2) {
            return "";
        }
        if (band != null && band.intValue() == 3) {
            return "";
        }
        if (band != null && band.intValue() == 4) {
            return "";
        }
        return null;
    }

    /**
     * Inverse of frequencyToChannel for band codes 1, 2 and 4. Band 1 gives 2407 + 5 × channel for
     * channels 1 to 13, and 2484 for channel 14. Band 2 gives 5000 + 5 × channel for 32 to 177,
     * and band 4 gives 5950 + 5 × channel for 1 to 233. So channel 6 on band 1 is 2437, 36 on band
     * 2 is 5180, and 1 on band 4 is 5955. Channel 0, a null band, band 3 or any other pairing
     * gives null.
     */
    public static final Integer channelToFrequency(int channel, Integer band) {
        if (channel == 0) {
            return null;
        }
        if (band != null && band.intValue() == 1 && 1 <= channel && channel < 14) {
            return channel * 5 + 2407;
        }
        if (band != null && band.intValue() == 1 && channel == 14) {
            return 2484;
        }
        if (band != null && band.intValue() == 2 && 32 <= channel && channel < 178) {
            return channel * 5 + 5000;
        }
        if (band != null && band.intValue() == 4 && 1 <= channel && channel < 234) {
            return channel * 5 + 5950;
        }
        return null;
    }

    /** The band and channel of a frequency, or null when it is not a Wi-Fi channel. */
    public static final String frequencyName(int frequency) {
        Integer channel = frequencyToChannel(frequency);
        if (channel == null) return null;
        // The boundaries 2500 and 5925 choose the label, so 2437 becomes "2.4 GHz channel 6" and
        // 5180 becomes "5 GHz channel 36".
        return (frequency < 2500 ? "2.4 GHz" : frequency < 5925 ? "5 GHz" : "6 GHz") + " channel " + channel;
    }

    /**
     * Accepts 2412 to 2472, the single value 2484, 5160 to 5895, and 5955 to 7115, each only on
     * its 5 MHz grid. Each range subtracts its base and divides by 5: 2437 gives 6, 2484 gives 14,
     * 5180 gives 36 and 5955 gives 1. Off-grid values such as 2414, and anything outside the
     * ranges, give null.
     */
    public static final Integer frequencyToChannel(int frequency) {
        if (2412 <= frequency && frequency < 2473) {
            int offset = frequency - 2407;
            if (offset % 5 == 0) {
                return offset / 5;
            }
        }
        if (frequency == 2484) {
            return 14;
        }
        if (5160 <= frequency && frequency < 5896) {
            int offset = frequency - 5000;
            if (offset % 5 == 0) {
                return offset / 5;
            }
        }
        if (5955 <= frequency && frequency < 7116) {
            int offset = frequency - 5950;
            if (offset % 5 == 0) {
                return offset / 5;
            }
        }
        return null;
    }

    /**
     * Returns the event unchanged for a null or non-positive channel, or when its channel, tag and
     * frequency already hold what would be written. Otherwise it rebuilds the event with every
     * other field carried over, the new channel, and a frequency of 5000 + 5 × channel, so channel
     * 36 gives 5180 MHz.
     */
    public static final AirPlayEvent withChannel(AirPlayEvent event, Integer channel) {
        if (channel != null && channel.intValue() > 0
                && (event.channel != channel.intValue() || !ContentEquality.areEqual((String) event.tag, "") || (Integer) event.frequencyMHz == null)) {
            return new AirPlayEvent(event.id, (String) event.deviceName, (TransportInfo) event.transport,
                    channel.intValue(), Integer.valueOf(channel.intValue() * 5 + 5000), (String) event.sourceName,
                    (String) event.sourceVersion, (InetAddress) event.address, "", (HotspotInfo) event.hotspot,
                    (List) event.addresses, (byte[]) event.payload);
        }
        return event;
    }

    /**
     * Writes the hotspot SSID, passphrase and band through a shell command and classifies the
     * reply. The SSID and band go on the command line, while the passphrase goes only to stdin.
     * The last line carrying the apconfig tag decides the outcome. A payload starting with "ok|"
     * is WRITTEN, with field 1 decoded by decodeOkPayload, and "error open" is OPEN_REJECTED.
     * Anything else, including no reply or no tagged line, is logged and FAILED.
     */
    public static WriteOutcome writeApConfig(ShellWriter shellWriter, String apkPath, HotspotConfig credentials, int timeoutMs, ValueMapper log) {
        String password = credentials.password;
        Charset charset = Charsets.UTF_8;
        // The length prefix counts UTF-8 bytes, not characters: "pass" is sent as "4\n" followed
        // by its four bytes, while "é" alone counts as 2.
        byte[] bytes = password.getBytes(charset);
        // the passphrase goes to stdin, prefixed by its length
        byte[] bytes2 = (bytes.length + "\n").getBytes(charset);
        byte[] bArr = Collections2.plus(bytes2, bytes);
        // Each ' in the SSID becomes '"'"', which closes the single-quoted string, adds a
        // double-quoted quote and reopens it, so it's becomes 'it'"'"'s' on the command line.
        String quotedSsid = LogFormat.concat("'", StringsKt.replace(credentials.ssid, "'", "'\"'\"'"), "'");
        String run = (String) shellWriter.run(LogFormat.concat(CarHotspotStartMain.buildLaunchCommand(apkPath), " apconfig ",
                quotedSsid, " ", credentials.band.name()), timeoutMs, bArr);
        String strValue;
        if (run != null) {
            UnaryFunction trim = TrimStringFunction.INSTANCE;
            Iterator lines = new LineIterator(run);
            String tagged = null;
            while (lines.hasNext()) {
                String line = (String) trim.invoke(lines.next());
                if (StringsKt.startsWith(line, "DIPLAY_HOTSPOT_APCONFIG_V1|", false)) {
                    tagged = line;
                }
            }
            strValue = tagged != null ? StringsKt.substringAfter(tagged, "DIPLAY_HOTSPOT_APCONFIG_V1|") : null;
        } else {
            strValue = null;
        }
        if (strValue != null && StringsKt.startsWith(strValue, "ok|", false)) {
            return new WriteOutcome(WriteResult.WRITTEN, CarHotspotStartMain.decodeOkPayload(1, strValue));
        }
        if (ContentEquality.areEqual(strValue, "error open")) {
            return new WriteOutcome(WriteResult.OPEN_REJECTED, null);
        }
        WriteOutcome writeOutcome = new WriteOutcome(WriteResult.FAILED, null);
        log.invoke("car hotspot config: shell write failed: ".concat(strValue == null ? "no reply" : strValue));
        return writeOutcome;
    }

    /**
     * Counts three address kinds for a log line: IPv4 addresses that are not loopback, wildcard,
     * link-local or multicast; IPv6 link-local addresses; and those link-local addresses that also
     * carry a scope id above 0. The last kind is a subset of the second, so ipv6Scoped never
     * exceeds ipv6LinkLocal.
     */
    public static String describeAddresses(ArrayList list) {
        int ipv4Usable = 0;
        for (int i = 0; i < list.size(); i++) {
            InetAddress address = (InetAddress) list.get(i);
            if (address instanceof Inet4Address) {
                Inet4Address ipv4 = (Inet4Address) address;
                if (!ipv4.isLoopbackAddress() && !ipv4.isAnyLocalAddress() && !ipv4.isLinkLocalAddress()
                        && !ipv4.isMulticastAddress()) {
                    ipv4Usable++;
                }
            }
        }
        int ipv6LinkLocal = 0;
        for (int i = 0; i < list.size(); i++) {
            InetAddress address = (InetAddress) list.get(i);
            if (address instanceof Inet6Address && ((Inet6Address) address).isLinkLocalAddress()) {
                ipv6LinkLocal++;
            }
        }
        int ipv6Scoped = 0;
        for (int i = 0; i < list.size(); i++) {
            InetAddress address = (InetAddress) list.get(i);
            if (address instanceof Inet6Address) {
                Inet6Address ipv6 = (Inet6Address) address;
                if (ipv6.isLinkLocalAddress() && ipv6.getScopeId() > 0) {
                    ipv6Scoped++;
                }
            }
        }
        return LogFormat.labelledPair("ipv4Usable=", ipv4Usable, " ipv6LinkLocal=", ipv6LinkLocal, " ipv6Scoped=")
                .append(ipv6Scoped).toString();
    }

    /**
     * Builds the text-record entries in a fixed insertion order: device id, features, flags,
     * model, source version, protocol version, then the key id and the hex public key.
     * disableAudioOutput chooses between the two feature constants.
     */
    public static LinkedHashMap buildTxtRecord(AirPlayConfig config, AirPlayIdentity keys) {
        Pair3 deviceId = new Pair3("deviceid", config.deviceId);
        long features = config.disableAudioOutput ? 417987798242L : 418060152546L;
        long low = 0xffffffffL & features;
        StringsKt.checkRadix(16);
        // The 64-bit feature mask is written as the low 32 bits in hex, followed by the high 32
        // bits in hex only when those are non-zero; neither half is zero-padded.
        String text = "".concat(Long.toString(low, 16));
        long high = features >>> 32;
        if (high != 0L) {
            StringsKt.checkRadix(16);
            text = LogFormat.concat(text, "", Long.toString(high, 16));
        }
        Pair3[] entries = new Pair3[8];
        entries[0] = deviceId;
        entries[1] = new Pair3("features", text);
        entries[2] = new Pair3("flags", "");
        entries[3] = new Pair3("model", config.model);
        entries[4] = new Pair3("srcvers", config.sourceVersion);
        entries[5] = new Pair3("protovers", "1.1");
        entries[6] = new Pair3("", keys.deviceId);
        entries[7] = new Pair3("", AirPlayMessages.toHex(keys.publicKey));
        return Collections2.linkedMapOf(entries);
    }

    public static InetAddress pickAlternateFamily(List list, InetAddress current) {
        boolean currentIsIpv6 = current instanceof Inet6Address;
        InetAddress linkLocal = null;
        for (InetAddress address : (List<InetAddress>) list) {
            if (address instanceof Inet4Address) {
                Inet4Address ipv4 = (Inet4Address) address;
                if (!ipv4.isLoopbackAddress() && !ipv4.isAnyLocalAddress() && !ipv4.isLinkLocalAddress()
                        && !ipv4.isMulticastAddress() && currentIsIpv6) {
                    return address;
                }
            }
            if (address instanceof Inet6Address && ((Inet6Address) address).isLinkLocalAddress() && !currentIsIpv6
                    && linkLocal == null) {
                linkLocal = address;
            }
        }
        if (currentIsIpv6) {
            return null;
        }
        return linkLocal;
    }

    /**
     * Asks the platform, through the hidden setWifiP2pChannels method found by reflection, to use
     * requestedChannel, then waits up to 2 s for the listener. It returns false when the method is
     * missing or cannot be invoked, and otherwise returns the listener's success flag once it
     * calls back. It throws LegacyChannelOutcomeUnknown in three cases: the platform method itself
     * throws (arriving as InvocationTargetException), the wait is interrupted, or no callback
     * arrives in time. In each case the channel may or may not have changed.
     */
    public static boolean selectLegacyChannel(WifiP2pManager manager, WifiP2pManager.Channel channel, int requestedChannel,
            UnaryFunction log) throws LegacyChannelOutcomeUnknown {
        Method method;
        try {
            method = WifiP2pManager.class.getMethod("setWifiP2pChannels", WifiP2pManager.Channel.class, int.class,
                    int.class, WifiP2pManager.ActionListener.class);
        } catch (Throwable error) {
            // The logged class is the cause's when there is one, and otherwise the error's own.
            Throwable cause = error.getCause();
            log.log("Wi-Fi P2P legacy channel selection unavailable failureClass="
                    .concat((cause != null ? cause : error).getClass().getSimpleName()));
            return false;
        }
        // A one-count latch lets this thread block until P2pLegacyChannelListener reports; the
        // listener receives succeeded to record the result.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean succeeded = new AtomicBoolean(false);
        P2pLegacyChannelListener listener = new P2pLegacyChannelListener(succeeded, latch, log, requestedChannel);
        try {
            method.invoke(manager, channel, 6, requestedChannel, listener);
        } catch (Throwable error) {
            Throwable cause = error.getCause();
            log.log("Wi-Fi P2P legacy channel call failed failureClass="
                    .concat((cause == null ? error : cause).getClass().getSimpleName()));
            if (error instanceof InvocationTargetException) {
                throw new LegacyChannelOutcomeUnknown("Wi-Fi Direct channel selection failed with an unknown outcome",
                        ((InvocationTargetException) error).getCause());
            }
            return false;
        }
        boolean completed;
        try {
            completed = latch.await(2000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupted flag is restored before throwing, so callers further up still see
            // the interrupt.
            Thread.currentThread().interrupt();
            throw new LegacyChannelOutcomeUnknown("Interrupted while selecting the Wi-Fi Direct channel", e);
        }
        if (!completed) {
            log.log("Wi-Fi P2P legacy channel callback timeout requestedChannel=" + requestedChannel);
            throw new LegacyChannelOutcomeUnknown("Wi-Fi Direct channel selection did not respond", null);
        }
        return completed && succeeded.get();
    }

    /**
     * Builds a one-line description. A sequence is seeded with exception, advanced by
     * SwitchFunction(23), cut to four entries, rendered entry by entry with SwitchFunction(24),
     * and joined with " <- ". The top stack frame follows directly as simple class name and
     * method: a frame in class a.b.Foo, method bar, adds "Foo.bar", and an empty stack trace adds
     * nothing.
     */
    public static String describeException(Exception exception) {
        String strJoinToString = SequencesKt.joinToString(
                SequencesKt.take(SequencesKt.generate(exception, new SwitchFunction(23)), 4), " <- ",
                new SwitchFunction(24), 30);
        StackTraceElement[] stackTrace = exception.getStackTrace();
        StackTraceElement stackTraceElement = (StackTraceElement) Collections2.firstOrNull(stackTrace);
        String strConcat;
        if (stackTraceElement != null) {
            strConcat = LogFormat.concat("", StringsKt.substringAfterLast(stackTraceElement.getClassName(), '.'), ".",
                    stackTraceElement.getMethodName());
        } else {
            strConcat = null;
        }
        return strJoinToString.concat(strConcat == null ? "" : strConcat);
    }

    /**
     * Runs block on its own daemon thread and waits for it until deadline, returning true only
     * when it finishes in time with true. Nothing starts if cancellation, interruption or a passed
     * deadline is seen first. A failing block counts as false. If the wait ends while the block
     * still runs, compensate is invoked before the worker is interrupted through cancel(true).
     */
    public static boolean runWithTimeout(long deadline, Task cancelled, Task compensate, Task block) {
        if (!(Boolean) cancelled.invoke() && !Thread.currentThread().isInterrupted() && System.nanoTime() < deadline) {
            FutureTask futureTask = new FutureTask<>(new ProbeCallable(1, block));
            Thread thread = new Thread(futureTask, "diplay-hotspot-adb");
            // A daemon thread does not keep the process alive if the block never returns.
            thread.setDaemon(true);
            thread.start();
            boolean finished = false;
            boolean value = false;
            try {
                // Waits in slices of at most 100 ms (100000000 ns), so cancellation and interrupts
                // are noticed between slices.
                while (!(Boolean) cancelled.invoke() && !Thread.currentThread().isInterrupted()) {
                    long remaining = deadline - System.nanoTime();
                    if (remaining <= 0L) {
                        break;
                    }
                    try {
                        value = (Boolean) futureTask.get(Math.min(remaining, 100000000L), TimeUnit.NANOSECONDS);
                        finished = true;
                        break;
                    } catch (TimeoutException ignored) {
                        // poll again until the deadline
                    }
                }
            } catch (InterruptedException e) {
                // The interrupted flag is restored, then the cleanup below runs and the result is
                // false.
                Thread.currentThread().interrupt();
            } catch (ExecutionException ignored) {
                // a failed block counts as false
            } catch (Throwable error) {
                // Any other error still cleans up an unfinished worker before it propagates.
                if (!futureTask.isDone()) {
                    compensate.invoke();
                    futureTask.cancel(true);
                }
                throw error;
            }
            if (!futureTask.isDone()) {
                compensate.invoke();
                futureTask.cancel(true);
            }
            return finished && value;
        }
        return false;
    }

    /**
     * Builds the app_process command line that runs HotspotJoinRepairMain from the apk, or returns
     * null with a warning when an argument breaks a rule. sessionId may hold only letters, digits,
     * underscore and dot, and action must be check, apply, restore or cancel. mode must be in UUID
     * form, and so must a token if one is given. apply and restore require a token.
     */
    public static String buildHotspotStartCommand(String apkPath, String sessionId, String action, String mode, String token) {
        Pattern pattern = Pattern.compile("[A-Za-z0-9_.]+");
        if (!pattern.matcher(sessionId).matches()) {
            Logger.warn("Failed requirement.");
            return null;
        }
        if (!Collections2.asList(new String[]{"check", "apply", "restore", "cancel"}).contains(action) || !matchesTokenPattern(mode)) {
            Logger.warn("Failed requirement.");
            return null;
        }
        if (token != null && !matchesTokenPattern(token)) {
            Logger.warn("Failed requirement.");
            return null;
        }
        if (Collections2.asList(new String[]{"apply", "restore"}).contains(action) && token == null) {
            Logger.warn("Failed requirement.");
            return null;
        }
        // Only the apk path is shell-quoted, with the same '"'"' escape used for the SSID. The
        // other arguments go in unquoted, and the checks above limit them to letters, digits, '.',
        // '_' and '-'.
        String quotedPath = LogFormat.concat("'", StringsKt.replace(apkPath, "'", "'\"'\"'"), "'");
        String mainClass = HotspotJoinRepairMain.class.getName();
        // A missing token is written as "-", the same placeholder parseJoinCommand accepts.
        String tokenArg = token == null ? "-" : token;
        // umask 077 makes files the started process creates readable and writable only by its own
        // user. For session s1, action check and no token, the command ends with "s1 check", the
        // mode, and "-".
        StringBuilder sb = LogFormat.startBuilder("umask 077; CLASSPATH=", quotedPath, " app_process /system/bin ", mainClass, " ");
        LogFormat.appendFields(sb, sessionId, " ", action, " ");
        return sb.append(mode).append(" ").append(tokenArg).toString();
    }

    /**
     * Requires API level 33 or above, obtains the wifi service binder from the hidden
     * ServiceManager, and wraps it with IWifiManager.Stub.asInterface, all by reflection. It
     * returns the service together with the API level and a fingerprint of the wifi framework
     * build. A lower API level or a null service logs and returns null. When no framework jar can
     * be hashed it throws UnsupportedOperationException.
     */
    public static WifiServiceHandle openWifiService() throws IOException, ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException, NoSuchAlgorithmException {
        int sdk = Build.VERSION.SDK_INT;
        String fingerprint = null;
        if (sdk >= 33) {
            Object binder = Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
                    .invoke(null, "wifi");
            Object service = Class.forName("android.net.wifi.IWifiManager$Stub").getMethod("asInterface", IBinder.class)
                    .invoke(null, new Object[]{(IBinder) binder});
            if (service != null) {
                Method getProperty = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
                // The fingerprint inputs are the API level, build fingerprint and incremental,
                // plus the vendor build fingerprint, vendor incremental and boot image fingerprint
                // read from system properties.
                Pair3[] entries = new Pair3[3];
                entries[0] = new Pair3("api", String.valueOf(sdk));
                entries[1] = new Pair3("framework", Build.FINGERPRINT);
                entries[2] = new Pair3("incremental", Build.VERSION.INCREMENTAL);
                Map properties = Collections2.linkedMapOf(entries);
                Iterator keys = Collections2.listOf(new String[]{"ro.vendor.build.fingerprint",
                        "ro.vendor.build.version.incremental", "ro.bootimage.build.fingerprint"}).iterator();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    properties.put(key, (String) getProperty.invoke(null, new Object[]{key}));
                }
                LinkedHashMap hashes = new LinkedHashMap<>();
                // Each framework-wifi jar that exists at one of the two paths is hashed with
                // SHA-256 in 16 KiB reads; a missing file is skipped.
                for (String path : (List<String>) Collections2.listOf(new String[]{"/apex/com.android.wifi/javalib/framework-wifi.jar",
                        "/system/framework/framework-wifi.jar"})) {
                    File file = new File(path);
                    if (file.exists()) {
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        FileInputStream stream = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[16384];
                            while (true) {
                                int read = stream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                digest.update(buffer, 0, read);
                            }
                        } catch (Throwable error) {
                            Closeables.closeFinally(stream, error);
                            throw error;
                        }
                        stream.close();
                        hashes.put(path, Collections2.joinToString(digest.digest(), "", new SwitchFunction(27)));
                    }
                }
                // A fingerprint is made only when at least one jar was hashed and no hash rendered
                // blank; otherwise the exception below is thrown.
                if (!hashes.isEmpty()) {
                    boolean anyBlank = false;
                    for (Object hash : hashes.values()) {
                        if (StringsKt.isBlank((String) hash)) {
                            anyBlank = true;
                            break;
                        }
                    }
                    if (!anyBlank) {
                        // fingerprint the build properties together with the framework jar hashes
                        Set propertyEntries = new TreeMap<>(properties).entrySet();
                        Set hashEntries = new TreeMap<>(hashes).entrySet();
                        byte[] bytes = Collections2.joinToString(Collections2.plus(propertyEntries, (Iterable) hashEntries), "", null, null,
                                new SwitchFunction(26), 30).getBytes(Charsets.UTF_8);
                        byte[] hash = MessageDigest.getInstance("SHA-256").digest(bytes);
                        fingerprint = Collections2.joinToString(hash, "", new SwitchFunction(27));
                    }
                }
                if (fingerprint == null) {
                    throw new UnsupportedOperationException();
                }
                return new WifiServiceHandle(Build.VERSION.SDK_INT, service, fingerprint);
            }
            Logger.illegalState("Required value was null.");
            return null;
        }
        Logger.warn("Failed requirement.");
        return null;
    }

    /**
     * Builds the raw HTTP/1.1 GET for /ctrl-int/1/connect, or returns null with a warning on a bad
     * argument. The host loses its surrounding brackets and any %zone suffix, so "[fe80::1%wlan0]"
     * becomes fe80::1. Port must be 1 to 65535, and sourceVersion must be non-empty. Host,
     * sourceVersion and device id must be free of CR and LF, so each value stays on its own header
     * line. Colons are stripped from deviceId, turning AA:BB:CC:DD:EE:FF into AABBCCDDEEFF; an id
     * that is empty after that is rejected.
     */
    public static String buildConnectRequest(int port, String host, String sourceVersion, String deviceId) {
        String unbracketed = StringsKt.removeSurrounding(host, "[", "]");
        String hostname = StringsKt.substringBefore(unbracketed, '%', unbracketed);
        if (StringsKt.isBlank(hostname)) {
            Logger.warn("host must not be blank");
            return null;
        }
        if (port < 1 || port >= 65536) {
            Logger.warn("port must be in 1..65535");
            return null;
        }
        if (sourceVersion.length() <= 0) {
            Logger.warn("sourceVersion must not be empty");
            return null;
        }
        if (StringsKt.contains(sourceVersion, '\r') || StringsKt.contains(sourceVersion, '\n')) {
            Logger.warn("sourceVersion must not contain a line break");
            return null;
        }
        if (StringsKt.contains(hostname, '\r') || StringsKt.contains(hostname, '\n')) {
            Logger.warn("host must not contain a line break");
            return null;
        }
        String id = StringsKt.replace(deviceId, ":", "");
        if (id.length() <= 0) {
            Logger.warn("deviceId must contain a hexadecimal value");
            return null;
        }
        if (StringsKt.contains(id, '\r') || StringsKt.contains(id, '\n')) {
            Logger.warn("deviceId must not contain a line break");
            return null;
        }
        // A host containing ':' is IPv6 and is bracketed before the port, giving "[fe80::1]:7000";
        // any other host gives "host:7000". The zone id never reaches the header.
        String hostHeader = StringsKt.contains(hostname, ':') ? "[" + hostname + "]:" + port
                : new StringBuilder(hostname).append(":").append(port).toString();
        // The request ends with Connection: close and the blank line that closes the header block.
        return LogFormat.finish(LogFormat.startBuilder("GET /ctrl-int/1/connect HTTP/1.1\r\nHost: ",
                hostHeader, "\r\nUser-Agent: AirPlay/", sourceVersion, "\r\nAirPlay-Receiver-Device-ID: "), id,
                "\r\nConnection: close\r\n\r\n");
    }

    /**
     * Tries each request from buildChannelCandidates in order and returns the first one
     * wifiP2pGroupCreator accepts; disconnect runs before every retry and every move to the next
     * candidate. A P2pCreateRejected with code 1 or 4 is thrown at once. Code 2 first goes to
     * adbCallbacks, which may supply an IOException to throw instead, and then gets one retry of
     * the same candidate. Any other code moves on to the next candidate. When the last candidate
     * fails, the rejection is rethrown, wrapped in P2pChannelUnavailableException if requestedPort
     * is non-zero. An empty candidate list logs and returns null.
     */
    public static P2pCreationRequest tryCreateP2pGroup(Integer currentFrequency, MultiActionTask disconnect, P2pCreationRequest removeGroup,
            int requestedPort, boolean z3, boolean z4, AdbCallbacks adbCallbacks, WifiP2pGroupCreator wifiP2pGroupCreator) {
        try {
            ChannelList listCandidates = buildChannelCandidates(currentFrequency, removeGroup, requestedPort, z3, z4);
            ListIterator listIterator = listCandidates.listIterator(0);
            int i = 0;
            P2pCreateRejected exception = null;
            while (listIterator.hasNext()) {
                int i2 = i + 1;
                P2pCreationRequest p2pCreationRequest = (P2pCreationRequest) listIterator.next();
                boolean retried = false;
                while (true) {
                    try {
                        wifiP2pGroupCreator.invoke(p2pCreationRequest);
                        return p2pCreationRequest;
                    } catch (Exception error) {
                        // A compatibility failure skips the rest of the list. With a non-zero
                        // requestedPort it is wrapped and thrown. Otherwise the creator is called
                        // once more with SYSTEM_DEFAULT and no frequency, unless that mode was the
                        // one just tried, and the outcome of that call is final.
                        if (error instanceof P2pConfigBuildCompatibilityFailure) {
                            P2pConfigBuildCompatibilityFailure failure = (P2pConfigBuildCompatibilityFailure) error;
                            if (requestedPort != 0) {
                                String message = failure.getMessage();
                                throw new P2pChannelUnavailableException(requestedPort, failure, message != null ? message : "");
                            }
                            if (p2pCreationRequest.mode == ChannelBand.SYSTEM_DEFAULT) {
                                throw failure;
                            }
                            disconnect.run();
                            P2pCreationRequest p2pCreationRequest2 = new P2pCreationRequest(ChannelBand.SYSTEM_DEFAULT, null);
                            wifiP2pGroupCreator.invoke(p2pCreationRequest2);
                            return p2pCreationRequest2;
                        }
                        if (!(error instanceof P2pCreateRejected)) {
                            throw error;
                        }
                        exception = (P2pCreateRejected) error;
                        int code = exception.code;
                        if (code == 2) {
                            IOException hostFailure = (IOException) adbCallbacks.invoke(exception);
                            if (hostFailure != null) {
                                throw hostFailure;
                            }
                        }
                        if (code == 4 || code == 1) {
                            throw exception;
                        }
                        // retry the same candidate once after a busy rejection
                        if (code == 2 && !retried) {
                            disconnect.run();
                            retried = true;
                            continue;
                        }
                        // i counts the candidates already given up on, so i < size - 1 means
                        // another candidate follows.
                        if (i < listCandidates.size() - 1) {
                            disconnect.run();
                            i = i2;
                            break;
                        }
                        if (requestedPort != 0) {
                            String message = exception.getMessage();
                            throw new P2pChannelUnavailableException(requestedPort, exception, message != null ? message : "");
                        }
                        throw exception;
                    }
                }
            }
            if (exception != null) {
                throw exception;
            }
            Logger.info("No Wi-Fi Direct creation mode attempted");
            return null;
        } catch (Throwable error) {
            // Checked exceptions from the creator or the callbacks, including the IOException,
            // leave unchanged through sneakyThrow.
            throw sneakyThrow(error);
        }
    }

    public static final ArrayList pickAddressPair(int scopeId, List list) {
        try {
            InetAddress ipv4 = null;
            for (Object element : list) {
                InetAddress inetAddress = (InetAddress) element;
                if (!(inetAddress instanceof Inet4Address)) {
                    continue;
                }
                Inet4Address inet4Address = (Inet4Address) inetAddress;
                if (!inet4Address.isLoopbackAddress() && !inet4Address.isLinkLocalAddress() && !inet4Address.isAnyLocalAddress() && !inet4Address.isMulticastAddress()) {
                    ipv4 = inetAddress;
                    break;
                }
            }
            Inet6Address inet6Address = null;
            if (scopeId > 0) {
                ArrayList arrayList = new ArrayList<>();
                for (Object obj : list) {
                    if (obj instanceof Inet6Address) {
                        arrayList.add(obj);
                    }
                }
                Inet6Address linkLocal = null;
                for (int i = 0; i < arrayList.size(); i++) {
                    Inet6Address candidate = (Inet6Address) arrayList.get(i);
                    if (candidate.isLinkLocalAddress()) {
                        linkLocal = candidate;
                        break;
                    }
                }
                if (linkLocal != null) {
                    // getByAddress builds a new address from the same 16 bytes with scopeId
                    // attached, tying the link-local address to that interface.
                    inet6Address = Inet6Address.getByAddress(null, linkLocal.getAddress(), scopeId);
                }
            }
            return Collections2.filterNotNull(new InetAddress[]{ipv4, inet6Address});
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Recovers a MAC address from 16-byte IPv6 addresses whose interface id was built from it. The
     * prefix must be fe80 followed by zero bytes, and bytes 11 and 12 must be ff and fe. The MAC
     * is bytes 8 to 10 and 13 to 15, with bit 1 of the first byte flipped. For
     * fe80::211:22ff:fe33:4455 this gives octets 00, 11, 22, 33, 44, 55, which SwitchFunction(25)
     * renders and joins with colons. Entries of another length or shape add nothing.
     */
    public static String macFromLinkLocalAddresses(ArrayList addresses) {
        ArrayList macs = new ArrayList<>();
        Integer zero = 0;
        for (int index = 0; index < addresses.size(); index++) {
            byte[] bytes = (byte[]) addresses.get(index);
            String mac = null;
            if (bytes.length == 16) {
                ArrayList octets = new ArrayList<>(bytes.length);
                for (byte value : bytes) {
                    octets.add(Integer.valueOf(0xff & value));
                }
                // fe80::/64 with an EUI-64 interface id (ff:fe in the middle)
                if (((Number) octets.get(0)).intValue() == 254 && ((Number) octets.get(1)).intValue() == 128) {
                    IntRange middle = new IntRange(2, 7);
                    Iterator iterator = middle.iterator();
                    boolean middleZero = true;
                    while (((ProgressionIterator) iterator).hasNext) {
                        if (((Number) octets.get(((IntIterator) iterator).nextInt())).intValue() != 0) {
                            middleZero = false;
                            break;
                        }
                    }
                    if (middleZero && ((Number) octets.get(11)).intValue() == 255 && ((Number) octets.get(12)).intValue() == 254) {
                        List eui = Collections2.listOf(new Integer[]{((Number) octets.get(8)).intValue() ^ 2,
                                (Integer) octets.get(9), (Integer) octets.get(10), (Integer) octets.get(13),
                                (Integer) octets.get(14), (Integer) octets.get(15)});
                        // A first octet with bit 0 set is rejected, as is a MAC whose octets are
                        // all zero, or 2 followed by five zeros.
                        if ((1 & ((Number) eui.get(0)).intValue()) == 0 && !eui.isEmpty()) {
                            for (Object octet : eui) {
                                if (((Number) octet).intValue() == 0) {
                                    continue;
                                }
                                if (!eui.equals(Collections2.listOf(new Integer[]{2, zero, zero, zero, zero, zero}))) {
                                    mac = Collections2.joinToString(eui, ":", null, null, new SwitchFunction(25), 30);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            if (mac != null) {
                macs.add(mac);
            }
        }
        // Duplicates collapse in the set, so several addresses sharing one MAC still give it,
        // while two different MACs, or none, give null.
        return (String) Collections2.singleOrNull(Collections2.toList(Collections2.toMutableSet(macs)));
    }

    /**
     * Cuts str to its first i characters and then keeps only ASCII letters, digits, '.', '_' and
     * '$'; an empty outcome becomes "unknown". Truncation happens first, so the result can be
     * shorter than i: sanitizeName(5, "a-b c!d") takes "a-b c" and returns "abc".
     */
    public static String sanitizeName(int i, String str) {
        String strTake = StringsKt.take(i, str);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i2 = 0; i2 < strTake.length(); i2++) {
            char cCharAt = strTake.charAt(i2);
            // The exclusive bounds '[', '{' and ':' are the characters right after 'Z', 'z' and
            // '9'.
            if (('A' <= cCharAt && cCharAt < '[') || (('a' <= cCharAt && cCharAt < '{') || (('0' <= cCharAt && cCharAt < ':') || cCharAt == '.' || cCharAt == '_' || cCharAt == '$'))) {
                stringBuilder.append(cCharAt);
            }
        }
        String string = stringBuilder.toString();
        return string.length() == 0 ? "unknown" : string;
    }

    /**
     * Reports whether the device's AP is on, consulting sources in order until one decides.
     * normalDetectionActive() forces true. Next come the hidden getWifiApState and isWifiApEnabled
     * methods, called by reflection, and finally the last sticky AP state broadcast. Any
     * reflective or registration failure is caught and treated as no answer, and null is returned
     * when nothing decides.
     */
    public static Boolean isHotspotEnabled(Context context) {
        if (FiskerSupport.normalDetectionActive()) {
            return Boolean.TRUE;
        }
        Context applicationContext = context.getApplicationContext();
        WifiManager wifiManager = applicationContext.getSystemService(WifiManager.class);
        Boolean enabled = null;
        Object apState;
        if (wifiManager != null) {
            try {
                Object objInvoke = WifiManager.class.getMethod("getWifiApState").invoke(wifiManager);
                apState = objInvoke instanceof Integer ? (Integer) objInvoke : null;
            } catch (Throwable th) {
                apState = new FailureResult(th);
            }
        } else {
            apState = null;
        }
        Boolean fromState = isApStateEnabled((Integer) (apState instanceof FailureResult ? null : apState));
        if (fromState != null) {
            enabled = fromState;
        } else {
            Object apEnabled;
            if (wifiManager != null) {
                try {
                    Object objInvoke2 = WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
                    apEnabled = objInvoke2 instanceof Boolean ? (Boolean) objInvoke2 : null;
                } catch (Throwable th2) {
                    apEnabled = new FailureResult(th2);
                }
            } else {
                apEnabled = null;
            }
            Boolean bool2 = (Boolean) (apEnabled instanceof FailureResult ? null : apEnabled);
            if (bool2 != null) {
                enabled = bool2;
            } else {
                Object sticky;
                try {
                    // registerReceiver with a null receiver registers nothing; it only returns the
                    // current sticky intent, or null if none was sent.
                    sticky = applicationContext.registerReceiver(null,
                            new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
                } catch (Throwable th3) {
                    sticky = new FailureResult(th3);
                }
                Intent intent = (Intent) (sticky instanceof FailureResult ? null : sticky);
                // The intent is used when it carries no wifi_ap_mode extra, or when that extra
                // equals 1. A missing wifi_state reads as -1 and so yields null.
                if (intent != null && (!intent.hasExtra("wifi_ap_mode") || intent.getIntExtra("wifi_ap_mode", -1) == 1)) {
                    enabled = isApStateEnabled(intent.getIntExtra("wifi_state", -1));
                }
            }
        }
        return enabled;
    }

    /**
     * Keeps the names that match at least one of patterns. An empty pattern list returns null, and
     * so does a non-empty name list in which nothing matched. An empty name list with patterns
     * gives an empty set.
     */
    public static final Set filterByPatterns(ArrayList names, ArrayList patterns) {
        if (!patterns.isEmpty()) {
            ArrayList compiled = new ArrayList<>(Collections2.collectionSizeOrDefault(patterns));
            for (int i = 0; i < patterns.size(); i++) {
                compiled.add(new RegexPattern((String) patterns.get(i)));
            }
            ArrayList matched = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                Object name = names.get(i);
                if (compiled.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < compiled.size(); j++) {
                    if (((RegexPattern) compiled.get(j)).matches((String) name)) {
                        matched.add(name);
                        break;
                    }
                }
            }
            Set set = Collections2.toSet(matched);
            if (names.isEmpty() || !set.isEmpty()) {
                return set;
            }
        }
        return null;
    }

    /**
     * Shortens an IPv6 text address to its first and last groups around a wildcard, lower-cased:
     * "FE80::1:2" becomes "[fe80:*:2]".
     */
    public static final String ipv6Wildcard(String str) {
        Locale locale = Locale.ROOT;
        String strLowerCase = str.toLowerCase(locale);
        return LogFormat.concat("[", StringsKt.substringBefore(strLowerCase, ':', strLowerCase), ":*:",
                StringsKt.substringAfterLast(strLowerCase, ':'), "]");
    }

    /**
     * Checks a saved platform configuration against the wanted credentials. For WPA2, bit 4 of
     * allowedKeyManagement must be set and the pre-shared key must equal the password. For OPEN,
     * no key management bits may be set, or bit 0 must be among them. Every other security mode
     * fails, and in all cases the SSID must match exactly.
     */
    public static boolean matchesConfig(WifiConfiguration wifiConfiguration, HotspotConfig hotspotCredentials) {
        SecurityMode securityMode = hotspotCredentials.security;
        switch (securityMode) {
            case WPA2:
                if (wifiConfiguration.allowedKeyManagement.get(4) && ContentEquality.areEqual(wifiConfiguration.preSharedKey, hotspotCredentials.password)) {
                    break;
                }
                return false;
            case OPEN:
                if (wifiConfiguration.allowedKeyManagement.cardinality() != 0 && !wifiConfiguration.allowedKeyManagement.get(0)) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return ContentEquality.areEqual(wifiConfiguration.SSID, hotspotCredentials.ssid);
    }

    /**
     * Parses one status line of four space-separated fields: the versioned join tag, a JoinStatus
     * name, a token or "-", and 0 or 1. The status name must match exactly, and the last field
     * gives true only for "1". Anything else gives a Result of UNKNOWN: null input, extra or
     * doubled spaces, an unknown status name, a malformed token, or READY or APPLIED without a
     * token.
     */
    public static Result parseJoinCommand(String str) {
        if (str != null) {
            String trimmed = StringsKt.trim(str).toString();
            List list = StringsKt.split(trimmed, new char[]{' '}, 0, 6);
            if (list.size() == 4 && ContentEquality.areEqual(list.get(0), "DIPLAY_HOTSPOT_JOIN_V1")
                    && Collections2.asList(new String[]{"0", "1"}).contains(list.get(3))) {
                EnumList entries = JoinStatus.entries;
                IteratorWrapper iterator = new IteratorWrapper(0, entries);
                JoinStatus joinStatus = null;
                while (iterator.hasNext()) {
                    JoinStatus candidate = (JoinStatus) iterator.next();
                    if (ContentEquality.areEqual(candidate.name(), list.get(1))) {
                        joinStatus = candidate;
                        break;
                    }
                }
                if (joinStatus == null) {
                    return new Result(JoinStatus.UNKNOWN);
                }
                String next = (String) list.get(2);
                ReentrantLock lock = AdbHotspotSession.sessionLock;
                String token = matchesTokenPattern(next) ? next : null;
                // A token is kept only in UUID form; "-" is the explicit no-token placeholder, and
                // any other text in that field makes the line UNKNOWN.
                if (!ContentEquality.areEqual(list.get(2), "-") && token == null
                        || Collections2.asList(new JoinStatus[]{JoinStatus.READY, JoinStatus.APPLIED}).contains(joinStatus) && token == null) {
                    return new Result(JoinStatus.UNKNOWN);
                }
                return new Result(joinStatus, token, ContentEquality.areEqual(list.get(3), "1"));
            }
        }
        return new Result(JoinStatus.UNKNOWN);
    }

    public static String mapAlias(String str) {
        if (ContentEquality.areEqual(str, "")) {
            return "";
        }
        if (ContentEquality.areEqual(str, "")) {
            return "";
        }
        return null;
    }

    /**
     * Builds the ordered list of Wi-Fi Direct creation modes that tryCreateP2pGroup walks. A
     * requestedChannel with a known frequency gives that single PREFERRED_CHANNEL entry. A
     * requestedChannel tied only to a band gives a band-locked list: the current frequency if
     * channelSpec accepts it and it lies in the band, then a band-wide request when allowHt40,
     * then the band's defaults minus that frequency. Otherwise the automatic list below is built,
     * and it always contains a SYSTEM_DEFAULT entry.
     */
    public static ChannelList buildChannelCandidates(Integer num, P2pCreationRequest p2pCreationRequest, int requestedChannel, boolean allowHt40, boolean allowFiveGhz) {
        ChannelList channelListNewChannelList = Collections2.newChannelList();
        Number numChannelFrequency = WifiDirectChannels.channelFrequency(requestedChannel);
        if (numChannelFrequency != null) {
            int iIntValue = numChannelFrequency.intValue();
            channelListNewChannelList.add(new P2pCreationRequest(ChannelBand.PREFERRED_CHANNEL, Integer.valueOf(iIntValue)));
        } else {
            Band bandFor = WifiDirectChannels.bandFor(requestedChannel);
            if (bandFor != null) {
                boolean z = bandFor == Band.FIVE_GHZ;
                P2pCreationRequest aligned = null;
                if (num != null) {
                    aligned = channelSpec(num.intValue());
                    if (aligned != null) {
                        Integer frequency = aligned.frequencyMHz;
                        if (frequency != null) {
                            IntRange range = bandFor.range;
                            if (range.first > frequency || frequency > range.last) {
                                aligned = null;
                            }
                        } else {
                            aligned = null;
                        }
                    }
                }
                ChannelBand fixedBand = z ? ChannelBand.FIXED_5_GHZ : ChannelBand.FIXED_2_GHZ;
                // For the 2.4 GHz band, current 2412 and allowHt40 false, the list is
                // ALIGNED_2_GHZ 2412, then FIXED_2_GHZ 2437 and 2462; the default 2412 is skipped.
                Iterable defaults = z ? Collections2.listOf(new Integer[]{5180, 5745, 5220, 5785})
                        : Collections2.listOf(new Integer[]{Integer.valueOf(2437), Integer.valueOf(2412), Integer.valueOf(2462)});
                ChannelList channelListNewChannelList2 = Collections2.newChannelList();
                if (aligned != null) {
                    channelListNewChannelList2.add(new P2pCreationRequest(z ? ChannelBand.ALIGNED_5_GHZ : ChannelBand.ALIGNED_2_GHZ, aligned.frequencyMHz));
                }
                if (allowHt40) {
                    channelListNewChannelList2.add(new P2pCreationRequest(z ? ChannelBand.BAND_5_GHZ : ChannelBand.BAND_2_GHZ, null));
                }
                ArrayList remaining = new ArrayList<>();
                for (Object frequency : defaults) {
                    int value = ((Number) frequency).intValue();
                    if (aligned != null) {
                        Integer alignedFrequency = aligned.frequencyMHz;
                        if (alignedFrequency != null && value == alignedFrequency.intValue()) {
                            continue;
                        }
                    }
                    remaining.add(frequency);
                }
                for (int i = 0; i < remaining.size(); i++) {
                    int value = ((Number) remaining.get(i)).intValue();
                    channelListNewChannelList2.add(new P2pCreationRequest(fixedBand, Integer.valueOf(value)));
                }
                channelListNewChannelList.addAll(Collections2.toChannelList(channelListNewChannelList2));
            } else {
                // In the automatic case, z4 marks a current frequency on 2.4 GHz channels 1 to 11,
                // zContains one in the listed 5 GHz set, and z5 any current frequency from 5150 to
                // 5895.
                boolean z4 = num != null && 2412 <= num && num < 2463 && (num.intValue() - 2412) % 5 == 0;
                boolean zContains = Collections2.contains(Collections2.listOf(new Integer[]{5180, 5200, 5220, 5240, 5745, 5765, 5785, 5805,
                        5825}), num);
                LinkedHashSet linkedHashSet2 = new LinkedHashSet<>();
                boolean z5 = num != null && 5150 <= num && num < 5896;
                P2pCreationRequest previousAligned = null;
                // The previous request's frequency is realigned through channelSpec, and a 5 GHz
                // result is dropped when allowFiveGhz is false.
                if (p2pCreationRequest != null) {
                    Number previousFrequency = p2pCreationRequest.frequencyMHz;
                    if (previousFrequency != null) {
                        previousAligned = channelSpec(previousFrequency.intValue());
                        if (previousAligned != null && !allowFiveGhz) {
                            int value = previousAligned.frequencyMHz;
                            if (5150 <= value && value < 5896) {
                                previousAligned = null;
                            }
                        }
                    }
                }
                // a previous 5 GHz channel other than the current one is tried last
                boolean deferPrevious;
                if (z5 && previousAligned != null) {
                    Integer previousFrequency = previousAligned.frequencyMHz;
                    int value = previousFrequency;
                    deferPrevious = 5150 <= value && value < 5896 && !previousFrequency.equals(num);
                } else {
                    deferPrevious = false;
                }
                // A previous SYSTEM_DEFAULT request without a frequency goes first unless the
                // current frequency is 5 GHz; otherwise the aligned previous channel goes first
                // unless it is deferred.
                if ((p2pCreationRequest != null ? p2pCreationRequest.mode : null) == ChannelBand.SYSTEM_DEFAULT
                        && p2pCreationRequest.frequencyMHz == null && !z5) {
                    channelListNewChannelList.add(p2pCreationRequest);
                } else if (previousAligned != null && !deferPrevious) {
                    addChannelOnce(linkedHashSet2, channelListNewChannelList, previousAligned.mode, previousAligned.frequencyMHz);
                }
                if (z4) {
                    if (num == null) {
                        Logger.warn("Required value was null.");
                        return null;
                    }
                    addChannelOnce(linkedHashSet2, channelListNewChannelList, ChannelBand.ALIGNED_2_GHZ, num.intValue());
                }
                if (zContains) {
                    if (num == null) {
                        Logger.warn("Required value was null.");
                        return null;
                    }
                    addChannelOnce(linkedHashSet2, channelListNewChannelList, ChannelBand.ALIGNED_5_GHZ, num.intValue());
                }
                // Fallback order follows the current band. With neither a 2.4 GHz-aligned nor a 5
                // GHz current frequency, 5 GHz fallbacks come before 2.4 GHz; otherwise 2.4 GHz
                // comes first. For current 2437, no previous request and allowFiveGhz, the list is
                // ALIGNED_2_GHZ 2437, FIXED_2_GHZ 2412 and 2462, FIXED_5_GHZ 5180 and 5745, then
                // SYSTEM_DEFAULT. The fallback 2437 is skipped as a duplicate.
                if (!z4 && !z5) {
                    addFiveGhzFallbacks(allowFiveGhz, linkedHashSet2, channelListNewChannelList);
                    add2GhzFallbacks(linkedHashSet2, channelListNewChannelList);
                } else {
                    add2GhzFallbacks(linkedHashSet2, channelListNewChannelList);
                    addFiveGhzFallbacks(allowFiveGhz, linkedHashSet2, channelListNewChannelList);
                }
                if (deferPrevious) {
                    addChannelOnce(linkedHashSet2, channelListNewChannelList, previousAligned.mode, previousAligned.frequencyMHz);
                }
                // SYSTEM_DEFAULT is appended only if the previous request has not already put one
                // in the list, so it appears exactly once.
                boolean hasSystemDefault = false;
                ListIterator iterator = channelListNewChannelList.listIterator(0);
                while (iterator.hasNext()) {
                    if (((P2pCreationRequest) iterator.next()).mode == ChannelBand.SYSTEM_DEFAULT) {
                        hasSystemDefault = true;
                        break;
                    }
                }
                if (!hasSystemDefault) {
                    channelListNewChannelList.add(new P2pCreationRequest(ChannelBand.SYSTEM_DEFAULT, null));
                }
            }
        }
        return Collections2.toChannelList(channelListNewChannelList);
    }

    /**
     * De-duplicates by frequency alone: the set records every frequency added through here, so a
     * later request on the same frequency is dropped even if its band differs. Entries added
     * straight to list are not recorded.
     */
    public static final void addChannelOnce(LinkedHashSet set, ChannelList list, ChannelBand channelBand, int i) {
        if (set.add(i)) {
            list.add(new P2pCreationRequest(channelBand, Integer.valueOf(i)));
        }
    }

    /**
     * Adds 5180 and then 5745 as FIXED_5_GHZ only when allowFiveGhz; otherwise it adds nothing.
     */
    public static final void addFiveGhzFallbacks(boolean allowFiveGhz, LinkedHashSet set, ChannelList list) {
        Iterable frequencies = Collections2.listOf(new Integer[]{5180, 5745});
        ArrayList arrayList = new ArrayList<>();
        for (Object frequency : frequencies) {
            if (allowFiveGhz) {
                arrayList.add(frequency);
            }
        }
        for (int i = 0; i < arrayList.size(); i++) {
            int iIntValue = ((Number) arrayList.get(i)).intValue();
            addChannelOnce(set, list, ChannelBand.FIXED_5_GHZ, iIntValue);
        }
    }

    /**
     * Adds 2437, 2412 and 2462 as FIXED_2_GHZ in that order, skipping frequencies already in set.
     */
    public static final void add2GhzFallbacks(LinkedHashSet set, ChannelList list) {
        Iterator it = Collections2.listOf(new Integer[]{2437, 2412, 2462}).iterator();
        while (it.hasNext()) {
            int iIntValue = ((Number) it.next()).intValue();
            addChannelOnce(set, list, ChannelBand.FIXED_2_GHZ, iIntValue);
        }
    }

    /**
     * The two families are filtered in opposite ways. IPv4 must be routable (not loopback,
     * wildcard, link-local or multicast), while IPv6 must be link-local, so a global IPv6 address
     * is rejected. Other address types are rejected.
     */
    public static final boolean isUsableAddress(InetAddress inetAddress) {
        if (inetAddress instanceof Inet4Address) {
            Inet4Address inet4Address = (Inet4Address) inetAddress;
            return !inet4Address.isLoopbackAddress() && !inet4Address.isAnyLocalAddress() && !inet4Address.isLinkLocalAddress() && !inet4Address.isMulticastAddress();
        }
        if (inetAddress instanceof Inet6Address) {
            return ((Inet6Address) inetAddress).isLinkLocalAddress();
        }
        return false;
    }

    /**
     * Reads the car's saved hotspot configuration by running the launch command with
     * apconfig-read, passing i to composableLambda along with it. The last line carrying the read
     * tag must start with "ok|". Field 1 is decoded as the SSID, field 2 as the passphrase (empty
     * when absent), and field 3 is read as the security code. Failed reads and invalid
     * configurations are logged and return UNAVAILABLE with 5; a valid one returns the credentials
     * with 6.
     */
    public static HotspotResult readApConfig(BinaryFunction composableLambda, String str, int i, UnaryFunction unaryFunction) {
        String strRun = (String) composableLambda.invoke(CarHotspotStartMain.buildLaunchCommand(str).concat(" apconfig-read"), i);
        String strValue;
        if (strRun != null) {
            UnaryFunction trim = TrimStringFunction.INSTANCE;
            Iterator lines = new LineIterator(strRun);
            String tagged = null;
            while (lines.hasNext()) {
                String line = (String) trim.invoke(lines.next());
                if (StringsKt.startsWith(line, "DIPLAY_HOTSPOT_APCONFIG_READ_V1|", false)) {
                    tagged = line;
                }
            }
            strValue = tagged != null ? StringsKt.substringAfter(tagged, "DIPLAY_HOTSPOT_APCONFIG_READ_V1|") : null;
        } else {
            strValue = null;
        }
        if (strValue != null && StringsKt.startsWith(strValue, "ok|", false)) {
            String ssid = CarHotspotStartMain.decodeOkPayload(1, strValue);
            String str2 = CarHotspotStartMain.decodeOkPayload(2, strValue);
            if (str2 == null) {
                str2 = "";
            }
            if (!StringsKt.startsWith(strValue, "ok|", false)) {
                strValue = null;
            }
            String str3;
            Number intRadix;
            // Field 3 counts from the "ok" at index 0 of the '|' split and must be a decimal 0 to
            // 3: 0 OPEN, 1 WPA2, 2 WPA3_TRANSITION, 3 WPA3. A missing or other value is
            // unsupported, so "ok|name|pass|1" gives WPA2.
            if (strValue != null && (str3 = (String) Collections2.getOrNull(3, StringsKt.split(strValue, new char[]{'|'}, 0, 6))) != null) {
                intRadix = StringsKt.toIntOrNull(10, str3);
            } else {
                intRadix = null;
            }
            SecurityMode securityMode;
            if (intRadix != null) {
                int code = intRadix.intValue();
                if (code == 0) {
                    securityMode = SecurityMode.OPEN;
                } else if (code == 1) {
                    securityMode = SecurityMode.WPA2;
                } else if (code == 2) {
                    securityMode = SecurityMode.WPA3_TRANSITION;
                } else if (code == 3) {
                    securityMode = SecurityMode.WPA3;
                } else {
                    securityMode = null;
                }
            } else {
                securityMode = null;
            }
            CarHotspotSavedCredentials carHotspotSavedCredentials;
            // A usable configuration needs a non-blank SSID, a supported mode, no passphrase for
            // OPEN, and a non-blank passphrase for any secured mode.
            if (ssid != null && !StringsKt.isBlank(ssid)) {
                if (securityMode == null) {
                    unaryFunction.invoke("car hotspot config: the car saved an unsupported security mode");
                    carHotspotSavedCredentials = null;
                } else if (securityMode == SecurityMode.OPEN && str2.length() > 0) {
                    unaryFunction.invoke("car hotspot config: an open hotspot with a passphrase");
                    carHotspotSavedCredentials = null;
                } else if (securityMode == SecurityMode.OPEN || !StringsKt.isBlank(str2)) {
                    carHotspotSavedCredentials = new CarHotspotSavedCredentials(ssid, str2, securityMode);
                } else {
                    unaryFunction.invoke("car hotspot config: a secured hotspot without a passphrase");
                    carHotspotSavedCredentials = null;
                }
            } else {
                unaryFunction.invoke("car hotspot config: the car saved no hotspot name");
                carHotspotSavedCredentials = null;
            }
            if (carHotspotSavedCredentials == null) {
                return new HotspotResult(null, HotspotStatus.UNAVAILABLE, null, 5);
            }
            return new HotspotResult(carHotspotSavedCredentials, null, null, 6);
        }
        unaryFunction.invoke("car hotspot config: shell read failed: ".concat(strValue == null ? "no reply" : strValue));
        return new HotspotResult(null, HotspotStatus.UNAVAILABLE, null, 5);
    }

    /**
     * Searches case-insensitively for any of the listed phrases anywhere in the text; "error:"
     * counts only at the start of a line, after optional spaces. A single match anywhere in a
     * multi-line reply is enough.
     */
    public static boolean looksLikeShellError(String str) {
        Pattern pattern = Pattern.compile("unknown command|permission denied|securityexception|(?:^|\\n)\\s*error:|failed|can't find service|not found|not supported|unsupported",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return pattern.matcher(str).find();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails and the original throwable
        // leaves unchanged. Callers write throw sneakyThrow(e) only to satisfy the compiler, since
        // the call itself always throws.
        throw (T) thrown;
    }
}
