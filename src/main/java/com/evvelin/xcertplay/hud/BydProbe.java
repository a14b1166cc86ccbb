/*
 * Builds a tyre snapshot from single-value replies that a ShellRunner returns for service call
 * commands. Each id is queried once in list order, its reply parsed by ServiceReplyParser and
 * range-checked. Each result list keeps the position of its id, with null wherever the reply did
 * not parse or fell out of range.
 */
package com.evvelin.xcertplay.hud;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Collections2;

/**
 * Reads the tyre values one property at a time over `service call autoservice`; null unless at least
 * one value of the first list is in range.
 */
public abstract class BydProbe {
    /**
     * Index i of each result list matches index i of these four-id lists.
     */
    public static final List PRESSURE_IDS = Collections2.listOf(new Integer[]{-1728052956, -1728052952, -1728052948, -1728052944});
    public static final List TEMPERATURE_IDS = Collections2.listOf(new Integer[]{1246797848, 1246797860, 1246797872, 1246797884});

    /**
     * Sends four commands, or eight when some pressure is in range.
     */
    public static SnapshotReadResult readSnapshot(ShellRunner adb) {
        List pressureIds = PRESSURE_IDS;
        ArrayList pressures = new ArrayList(Collections2.collectionSize(pressureIds));
        Iterator it = pressureIds.iterator();
        while (it.hasNext()) {
            int code = ((Number) it.next()).intValue();
            String reply = (String) adb.run("service call autoservice 5 i32 1016 i32 " + code);
            Number parsed = ServiceReplyParser.parseNumber(reply);
            Integer n = null;
            if (parsed != null) {
                int raw = parsed.intValue();
                // Accepts 50 through 600: a reply of 230 is kept, while 700 or an unparsable reply
                // becomes null.
                if (50 <= raw && raw < 601) {
                    n = raw;
                }
            }
            pressures.add(n);
        }
        // Stops at the first non-null pressure: it triggers the temperature reads and returns at
        // once. All-null pressures fall through to the null return.
        if (!pressures.isEmpty()) {
            int i = 0;
            while (i < pressures.size()) {
                Integer x = (Integer) pressures.get(i);
                i++;
                if (x == null) {
                    continue;
                }
                List temperatureIds = TEMPERATURE_IDS;
                ArrayList temperatures = new ArrayList(Collections2.collectionSize(temperatureIds));
                Iterator it2 = temperatureIds.iterator();
                while (it2.hasNext()) {
                    int code = ((Number) it2.next()).intValue();
                    String reply = (String) adb.run("service call autoservice 5 i32 1007 i32 " + code);
                    Number parsed = ServiceReplyParser.parseNumber(reply);
                    Integer n = null;
                    if (parsed != null) {
                        int raw = parsed.intValue();
                        // Accepts -50 through 150. An out-of-range temperature becomes null but
                        // does not block the result, so a snapshot may carry all-null
                        // temperatures.
                        if (-50 <= raw && raw < 151) {
                            n = raw;
                        }
                    }
                    temperatures.add(n);
                }
                return new SnapshotReadResult(pressures, temperatures);
            }
        }
        return null;
    }
}
