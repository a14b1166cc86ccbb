package com.evvelin.xcertplay.fisker;

import unnamed.LineIterator;
import unnamed.UnaryFunction;

/** The 5 GHz channel of the head unit's own access point, read from "iw dev wlan0 info". */
public final class HotspotChannels {
    /** The channel the hotspot serves on now, or null when it is not a working 5 GHz access point. */
    public static Integer currentChannel(UnaryFunction logger) {
        return Wlan0ApCheck.activeFiveGhzChannel(logger);
    }

    public static Integer parseChannel(String output) {
        return Wlan0ApCheck.fiveGhzChannel(output);
    }

    /** True when a line of the output passes the test, e.g. evidence of an access point that is not serving. */
    public static boolean isExcluded(String output, UnaryFunction test) {
        LineIterator lines = new LineIterator(output);
        while (lines.hasNext()) {
            if (Boolean.TRUE.equals(test.invoke(lines.next()))) {
                return true;
            }
        }
        return false;
    }
}
