/*
 * Validates colon-separated MAC address text and normalizes it to lowercase.
 */
package com.evvelin.xcertplay.network;

import java.util.Locale;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.RegexPattern;
import unnamed.StringsKt;

public abstract class MacAddresses {
    /**
     * Accepts six two-digit hex groups joined by colons, in either letter case; groups separated
     * by dashes or dots do not match.
     */
    public static final RegexPattern MAC_PATTERN = new RegexPattern("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}");

    public static final String ZERO_MAC = "00:00:00:00:00:00";

    // Returns the normalized MAC, or null when it is malformed or all zeros.
    public static String normalizeMac(String raw) {
        String trimmed = StringsKt.trim(raw).toString();
        if (!MAC_PATTERN.d(trimmed)) {
            trimmed = null;
        }
        if (trimmed == null) {
            return null;
        }
        // Lowercasing uses Locale.ROOT, so "0A:1B:2C:3D:4E:5F" becomes "0a:1b:2c:3d:4e:5f"
        // whatever the device locale.
        String normalized =
                AndroidUtils.toLowerCaseIn(Locale.ROOT, trimmed,
                        Locale.ROOT);
        return normalized.equals(ZERO_MAC) ? null : normalized;
    }
}
