/*
 * Validates Wi-Fi Direct channel numbers and maps them to frequencies or bands. Besides real
 * channels, it accepts 0 and the band selectors in bandCodes, but these have no frequency.
 */
package com.evvelin.xcertplay.network;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.IntRange;
import unnamed.LogFormat;
import unnamed.Collections2;

public abstract class WifiDirectChannels {
    // Band selectors, see bandFor
    public static final List bandCodes;
    public static final ArrayList validChannels;

    public static Integer channelFrequency(int channel) {
        if (!isValidChannel(channel)) {
            Logger.fail(LogFormat.concat("Unsupported Wi-Fi Direct channel: ", channel));
            return null;
        }
        if (channel == 0 || bandCodes.contains(channel)) {
            return null;
        }
        // Uses the 2.4 GHz formula up to channel 11 and the 5 GHz formula above it. For example,
        // channel 6 gives 6*5+2407 = 2437 MHz, and channel 36 gives 36*5+5000 = 5180 MHz.
        return channel <= 11 ? channel * 5 + 2407 : channel * 5 + 5000;
    }

    static {
        validChannels = Collections2.plus(Collections2.listOf(new Integer[]{36, 40, 44, 48, 149, 153, 157, 161, 165}), new IntRange(1, 11));
        bandCodes = Collections2.listOf(new Integer[]{-5, -2});
    }

    public static boolean isValidChannel(int i) {
        if (i == 0 || bandCodes.contains(Integer.valueOf(i))) {
            return true;
        }
        return validChannels.contains(i);
    }

    /**
     * -2 selects 2.4 GHz and -5 selects 5 GHz; every other value, real channels included, gives
     * null.
     */
    public static Band bandFor(int channel) {
        if (channel != -2) {
            if (channel != -5) {
                return null;
            }
            return Band.FIVE_GHZ;
        }
        return Band.TWO_GHZ;
    }
}
