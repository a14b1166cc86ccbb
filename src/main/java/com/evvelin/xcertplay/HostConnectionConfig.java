/*
 * Holds two fixed lookup tables from ConnectionType to long values, plus a preference-backed
 * reader per instance. The constructor builds a PrefBackedAction and a HostSettingsStore from the
 * activity, both with the same verbose flag. readDelays asks the prefs action for the type's
 * stored string and filters it down to numbers.
 */
package com.evvelin.xcertplay;

import java.util.ArrayList;
import java.util.Map;

import unnamed.HostSettingsStore;
import unnamed.Collections2;
import unnamed.StringsKt;
import unnamed.Pair3;

/** Per-connection-type values of the CarPlay host and the delay lists stored for each type. */
public final class HostConnectionConfig {
    /**
     * HOTSPOT, IPHONE and CARPLAY map to 4000, and BLUETOOTH and WIFI map to 6000. USB has no
     * entry in this table.
     */
    public static final Map defaultTimeouts;
    /**
     * Covers only USB (1500), IPHONE (6000) and CARPLAY (15000). Any other type has no entry here.
     */
    public static final Map fallbackTimeouts;
    public final PrefBackedAction prefs;
    public final HostSettingsStore store;
    public final boolean verbose;

    static {
        Pair3[] pairArr = new Pair3[5];
        ConnectionType connectionType = ConnectionType.HOTSPOT;
        Long shortTimeout = 4000L;
        pairArr[0] = new Pair3(connectionType, shortTimeout);
        ConnectionType connectionType2 = ConnectionType.BLUETOOTH;
        Long longTimeout = 6000L;
        pairArr[1] = new Pair3(connectionType2, longTimeout);
        ConnectionType connectionType3 = ConnectionType.IPHONE;
        pairArr[2] = new Pair3(connectionType3, shortTimeout);
        ConnectionType connectionType4 = ConnectionType.WIFI;
        pairArr[3] = new Pair3(connectionType4, longTimeout);
        ConnectionType connectionType5 = ConnectionType.CARPLAY;
        pairArr[4] = new Pair3(connectionType5, shortTimeout);
        defaultTimeouts = Collections2.mapOf(pairArr);
        Pair3[] pairArr2 = new Pair3[3];
        Pair3 usbPair = new Pair3(ConnectionType.USB, 1500L);
        Pair3 iphonePair = new Pair3(connectionType3, longTimeout);
        Long carplayTimeout = 15000L;
        pairArr2[0] = usbPair;
        pairArr2[1] = iphonePair;
        pairArr2[2] = new Pair3(connectionType5, carplayTimeout);
        fallbackTimeouts = Collections2.mapOf(pairArr2);
    }

    public HostConnectionConfig(final CarPlayHostActivity activity, final boolean verbose) {
        this.prefs = new PrefBackedAction(activity, verbose, 0);
        this.store = new HostSettingsStore(activity, verbose);
        this.verbose = verbose;
    }

    /** Splits the stored value for the type on commas and keeps the entries that parse as non-negative numbers. */
    public final ArrayList readDelays(ConnectionType connectionType) {
        String text;
        // A null result from the prefs action is treated as an empty string. That splits into one
        // blank part, so the result is an empty list.
        String stored = (String) this.prefs.invoke(connectionType);
        if (stored == null) {
            text = "";
        } else {
            text = stored;
        }
        char[] cArr = {','};
        Iterable parts = StringsKt.split(text, cArr, 0, 6);
        ArrayList arrayList = new ArrayList();
        // Example: " 100, abc,-5 ,,200" gives the trimmed parts 100, abc, -5, a blank and 200. abc
        // and the blank fail to parse, and the filter below drops -5, leaving [100, 200].
        for (String part : (Iterable<String>) parts) {
            Long value = StringsKt.toLongOrNull(StringsKt.trim(part).toString());
            if (value != null) {
                arrayList.add(value);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (((Number) obj).longValue() >= 0) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }
}
