/*
 * Builds one shell command that prints the Wi-Fi stations of a hotspot interface from four
 * sources, and parses that command's combined output into a HotspotStationRead. buildCommand
 * echoes a marker line before each source: iw station dump, hostapd_cli all_sta, /proc/net/arp and
 * ip neigh. parseStations splits the output at those same markers, so the strings in COAST_MARKERS
 * must match the echoed ones. Stations from iw and hostapd are merged by MAC, and the ARP and
 * neighbour sections are read only when neither of those produced a result. The interface name is
 * checked once in the constructor and then reused in every command.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;
import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.hud.ClockSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.FilteringSequence;
import unnamed.IterableSource;
import unnamed.LineIterator;
import unnamed.RegexPattern;
import unnamed.SequenceSource;
import unnamed.WorkSpecDatabaseTask;
import unnamed.SequencesKt;
import unnamed.SourceIterator;
import unnamed.StringsKt;
import unnamed.Logger;
import unnamed.ue0;
import unnamed.ve0;
import unnamed.Task;

public final class StationLister {
    public final String interfaceName;
    public final List candidateDevices;
    public final CallbackDispatcher context;
    public final Task sink;
    public long lastPollTime;
    public HotspotStationRead lastResult;

    /**
     * Marker lines that buildCommand echoes before each section. parseStations compares each
     * trimmed output line against this set to find where a section starts.
     */
    public static final Set COAST_MARKERS = Collections2.toSet(new String[]{"#coastplay-iw", "#coastplay-hostapd", "#coastplay-arp", "#coastplay-neigh"});
    /**
     * The interface name is pasted unquoted into the shell text built by buildCommand, so the
     * constructor checks it against this pattern: letters, digits, underscore, dot and dash, 1 to
     * 15 characters.
     */
    public static final RegexPattern INTERFACE_NAME_PATTERN = new RegexPattern("[A-Za-z0-9_.-]{1,15}");
    /**
     * Device paths must start with a slash and hold only letters, digits, underscore, dot, slash
     * and dash. buildCommand checks each candidate path against this pattern and drops the ones
     * that fail.
     */
    public static final RegexPattern DEVICE_PATH_PATTERN = new RegexPattern("/[A-Za-z0-9_./-]+");

    public StationLister(String iface, List candidateDevices, CallbackDispatcher context) {
        ClockSource sink = new ClockSource(17);
        this.interfaceName = iface;
        this.candidateDevices = candidateDevices;
        this.context = context;
        this.sink = sink;
        // A name that fails the pattern stops construction here, before it can reach a shell
        // command.
        if (!INTERFACE_NAME_PATTERN.d(iface)) {
            Logger.fail("unsafe interface name");
            throw null;
        }
        this.lastPollTime = Long.MIN_VALUE;
    }

    /**
     * Takes the combined stdout of the buildCommand shell text. Text before the first marker is
     * dropped, and a marker seen twice keeps only its last section.
     */
    public final HotspotStationRead parseStations(String stdout) {
        // Split the combined shell output into the sections started by the marker lines
        HashMap<String, String> sections = new HashMap<>();
        StringBuilder currentSection = new StringBuilder();
        String currentTag = null;
        LineIterator outputLines = new LineIterator(stdout);
        while (outputLines.hasNext()) {
            String line = (String) outputLines.next();
            String trimmed = StringsKt.trim(line).toString();
            // Comparing the trimmed line lets a marker with surrounding whitespace still count.
            // The finished section is stored before the buffer is cleared for the next tag.
            if (COAST_MARKERS.contains(trimmed)) {
                if (currentTag != null) {
                    sections.put(currentTag, currentSection.toString());
                }
                currentTag = StringsKt.trim(line).toString();
                currentSection.setLength(0);
            } else {
                currentSection.append(line).append('\n');
            }
        }
        // The last section has no following marker, so it is stored after the loop.
        if (currentTag != null) {
            sections.put(currentTag, currentSection.toString());
        }

        // A missing section reads as empty text, which yields no stations below.
        String iw = sections.get("#coastplay-iw");
        if (iw == null) {
            iw = "";
        }
        String hostapd = sections.get("#coastplay-hostapd");
        if (hostapd == null) {
            hostapd = "";
        }

        List<HotspotStation> iwStations = new ArrayList<>();
        String currentMac = null;
        Long connectedTime = null;
        Boolean authorized = null;

        LineIterator iwLines = new LineIterator(iw);
        while (iwLines.hasNext()) {
            String trimmed = StringsKt.trim((String) iwLines.next()).toString();
            // An iw block starts with a line such as "Station aa:bb:cc:dd:ee:ff (on wlan0)". The
            // previous block is saved before the new one starts, and its fields are reset so
            // values never carry over between stations.
            if (StringsKt.startsWith(trimmed, "Station ", false)) {
                if (currentMac != null) {
                    iwStations.add(new HotspotStation(currentMac, connectedTime, authorized, "iw"));
                }
                String afterPrefix = StringsKt.removePrefix(trimmed, "Station ");
                // Keeps only the text before the first space, so the example gives
                // "aa:bb:cc:dd:ee:ff" before normalizing.
                String rawMac = StringsKt.substringBefore(afterPrefix, ' ', afterPrefix);
                currentMac = MacAddresses.normalizeMac(rawMac);
                connectedTime = null;
                authorized = null;
            } else if (currentMac != null) {
                // Lines before any Station line are ignored. Each later line is split at its first
                // colon into a lower-cased key and a trimmed value.
                String key = StringsKt.trim(StringsKt.substringBefore(trimmed, ':', trimmed)).toString();
                Locale root = Locale.ROOT;
                key = AndroidUtils.toLowerCaseIn(root, key, root);
                String value = StringsKt.trim(StringsKt.substringAfter(trimmed, ':', "")).toString();
                switch (key) {
                    case "connected time":
                        // "connected time: 125 seconds" gives the value "125 seconds"; the part
                        // before the space is "125", parsed as 125. Text that is not a number
                        // leaves null.
                        connectedTime = StringsKt.toLongOrNull(10, StringsKt.substringBefore(value, ' ', value));
                        break;
                    case "authorized":
                        String lcValue = value.toLowerCase(root);
                        // Only yes or no, in any case, sets the flag. Any other value leaves it
                        // unknown as null.
                        authorized = lcValue.equals("yes") ? Boolean.TRUE : lcValue.equals("no") ? Boolean.FALSE : null;
                        break;
                }
            }
        }
        // Saves the final station, which has no following Station line.
        if (currentMac != null) {
            iwStations.add(new HotspotStation(currentMac, connectedTime, authorized, "iw"));
        }

        List<HotspotStation> hostapdStations = new ArrayList<>();
        currentMac = null;
        connectedTime = null;
        authorized = null;

        LineIterator hostapdLines = new LineIterator(hostapd);
        while (hostapdLines.hasNext()) {
            String trimmed = StringsKt.trim((String) hostapdLines.next()).toString();
            // In hostapd output a station starts on a line that normalizes as a MAC on its own.
            // The fields on the lines after it belong to that station.
            String mac = MacAddresses.normalizeMac(trimmed);
            if (mac != null) {
                if (currentMac != null) {
                    hostapdStations.add(new HotspotStation(currentMac, connectedTime, authorized, "hostapd"));
                }
                currentMac = mac;
                connectedTime = null;
                authorized = null;
            } else if (currentMac != null) {
                if (StringsKt.startsWith(trimmed, "flags=", false)) {
                    // A flags line such as "flags=[AUTH][ASSOC][AUTHORIZED]" marks the station
                    // authorized. A flags line without that token sets false rather than null.
                    authorized = StringsKt.contains(trimmed, "[AUTHORIZED]", false);
                } else if (StringsKt.startsWith(trimmed, "connected_time=", false)) {
                    String value = StringsKt.trim(StringsKt.substringAfter(trimmed, '=', trimmed)).toString();
                    // "connected_time=42" gives 42. A value that does not parse leaves null.
                    connectedTime = StringsKt.toLongOrNull(value);
                }
            }
        }
        if (currentMac != null) {
            hostapdStations.add(new HotspotStation(currentMac, connectedTime, authorized, "hostapd"));
        }

        // iw counts as answered when it listed stations, or when its section is present but blank,
        // which is read as a working iw with no clients.
        boolean hasIwResult = !iwStations.isEmpty() || StringsKt.isBlank(iw) && sections.containsKey("#coastplay-iw");
        // hostapd counts as answered when it listed stations, or when its output mentions
        // "Selected interface" without the word "Failed". Error text from hostapd_cli arrives here
        // because the command sends stderr to stdout.
        boolean hasHostapdResult = !hostapdStations.isEmpty() || StringsKt.contains(hostapd, "Selected interface", false) && !StringsKt.contains(hostapd, "Failed", false);

        if (!hasIwResult && !hasHostapdResult) {
            // Neither iw nor hostapd answered: fall back to the ARP table, then to the neighbour table
            String arp = sections.get("#coastplay-arp");
            String arpText = arp == null ? "" : arp;
            SequenceSource arpLines = new SequenceSource(5, arpText);
            IterableSource arpBody = (Object) arpLines instanceof ve0 ? ((ve0) (Object) arpLines).b() : new ue0(arpLines, 1, 0);
            // Each ARP line goes through a mapper built with the interface name, and lines it maps
            // to null are dropped.
            FilteringSequence arpSeq = SequencesKt.mapNotNull(arpBody, new WorkSpecDatabaseTask(this.interfaceName, 26));
            ConversionFunction arpMapper = new ConversionFunction(0);
            SourceIterator arpFiltered = new SourceIterator(arpSeq);
            Iterator arpIterator = new SourceIterator(arpFiltered, arpMapper);
            List empty = EmptyIterable.INSTANCE;
            List list;
            // Collects the mapped entries into the empty list, a one-item list or an ArrayList,
            // depending on how many there are.
            if (!arpIterator.hasNext()) {
                list = empty;
            } else {
                Object first = arpIterator.next();
                if (!arpIterator.hasNext()) {
                    list = Collections2.singletonList(first);
                } else {
                    ArrayList all = new ArrayList();
                    all.add(first);
                    while (arpIterator.hasNext()) {
                        all.add(arpIterator.next());
                    }
                    list = all;
                }
            }
            // A non-empty ARP result is returned with source "arp", and the neighbour table is
            // then not read.
            if (!list.isEmpty()) {
                return new HotspotStationRead(list, "arp");
            }

            String neigh = sections.get("#coastplay-neigh");
            String neighText = neigh != null ? neigh : "";
            FilteringSequence neighSeq = SequencesKt.mapNotNull(new SequenceSource(5, neighText), new ConversionFunction(1));
            ConversionFunction neighMapper = new ConversionFunction(2);
            SourceIterator neighFiltered = new SourceIterator(neighSeq);
            Iterator neighIterator = new SourceIterator(neighFiltered, neighMapper);
            List list2 = empty;
            if (neighIterator.hasNext()) {
                Object first = neighIterator.next();
                if (!neighIterator.hasNext()) {
                    list2 = Collections2.singletonList(first);
                } else {
                    ArrayList all = new ArrayList();
                    list2 = all;
                    all.add(first);
                    while (neighIterator.hasNext()) {
                        all.add(neighIterator.next());
                    }
                }
            }
            // When both fallbacks are empty, the result is an empty list marked "none".
            String source = !list2.isEmpty() ? "neigh" : "none";
            return new HotspotStationRead(list2, source);
        }

        // Insertion order keeps the iw stations first, then the hostapd-only stations in their
        // output order.
        LinkedHashMap<String, HotspotStation> merged = new LinkedHashMap<>();
        for (HotspotStation iwStation : iwStations) {
            merged.put(iwStation.mac, iwStation);
        }
        for (HotspotStation hostapdStation : hostapdStations) {
            HotspotStation existing = merged.get(hostapdStation.mac);
            if (existing != null) {
                // For a MAC seen by both tools, each iw field wins when it is non-null and hostapd
                // fills the gaps. For example, iw time 30 with authorized null, plus hostapd
                // authorized true, gives 30 and true with source "iw+hostapd".
                Long connectedTimes = existing.connectedSeconds != null ? existing.connectedSeconds : hostapdStation.connectedSeconds;
                Boolean auth = existing.authorized != null ? existing.authorized : hostapdStation.authorized;
                hostapdStation = new HotspotStation(existing.mac, connectedTimes, auth, "iw+hostapd");
            }
            merged.put(hostapdStation.mac, hostapdStation);
        }
        // The source names the tools that answered, not the ones that listed stations: "iw",
        // "hostapd" or "iw+hostapd". A blank iw section alone still adds "iw".
        String source = Collections2.joinToString(Collections2.filterNotNull(new String[]{hasIwResult ? "iw" : null, hasHostapdResult ? "hostapd" : null}), "+", null, null, null, 62);
        return new HotspotStationRead(Collections2.toList((Iterable) merged.values()), source);
    }

    /**
     * Each section's marker is echoed just before its command, which is what lets parseStations
     * split the joined output.
     */
    public final String buildCommand() {
        String name = this.interfaceName;
        StringBuilder command = new StringBuilder();
        command.append("echo '").append("#coastplay-iw").append("'; ");
        // 2>&1 puts error text into the iw section. A failing iw is therefore not blank and is not
        // counted as answered.
        command.append("iw dev ").append(name).append(" station dump 2>&1; ");

        // Only candidate paths that pass DEVICE_PATH_PATTERN reach the shell. They are joined with
        // single spaces into the for-loop list.
        List validPaths = new ArrayList();
        for (Object path : this.candidateDevices) {
            if (DEVICE_PATH_PATTERN.d((String) path)) {
                validPaths.add(path);
            }
        }
        String joinedPaths = Collections2.joinToString(validPaths, " ", null, null, null, 62);
        command.append("echo '").append("#coastplay-hostapd").append("'; ");
        command.append("for d in ").append(joinedPaths).append("; do ");
        // hostapd_cli runs against the first candidate that exists as a directory, and break stops
        // the loop after it, so at most one directory is queried.
        command.append("[ -d \"$d\" ] && { hostapd_cli -p \"$d\" -i ").append(name).append(" all_sta 2>&1; break; }; done; ");
        command.append("echo '").append("#coastplay-arp").append("'; ");
        // The ARP table is printed whole, not narrowed to the interface. The mapper in
        // parseStations gets the interface name for this section.
        command.append("cat /proc/net/arp; ");
        command.append("echo '").append("#coastplay-neigh").append("'; ");
        command.append("ip neigh show dev ").append(name).append(" 2>&1");

        return command.toString();
    }
}
