package com.evvelin.xcertplay.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Collections2;
import unnamed.RegexPattern;

/** The device's UDP counters from /proc/net/snmp or snmp6, by counter name. */
public final class NetStats {
    public static final List REQUIRED_KEYS = Collections2.listOf(new String[]{"InDatagrams", "NoPorts", "InErrors",
            "OutDatagrams", "RcvbufErrors", "SndbufErrors", "InCsumErrors"});
    public static final RegexPattern VALUE_PATTERN = new RegexPattern("[0-9]{1,20}");
    public final LinkedHashMap counters;

    public NetStats(LinkedHashMap counters) {
        this.counters = counters;
    }

    /** The required counters of a name-to-text map; a missing or malformed one throws. */
    public static NetStats fromCounters(Map map) throws IOException {
        return new NetStats(HotspotWifiUtils.parseRequiredCounters(map));
    }

    /** A diagnostic file read whole, refused when longer than maxBytes. */
    public static String readBoundedDiagnosticFile(String path, int maxBytes) {
        return (String) BoundedFileReaderFunction.READER.invoke(path, maxBytes);
    }

    @Override
    public String toString() {
        return counters.toString();
    }
}
