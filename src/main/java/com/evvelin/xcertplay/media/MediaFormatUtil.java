package com.evvelin.xcertplay.media;

import android.media.MediaFormat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class MediaFormatUtil {
    /**
     * Synchronized for sharing across threads. Iterating still needs an explicit lock on the set.
     */
    public static final Set registered = Collections.synchronizedSet(new HashSet<>());

    /** Returns the integer stored under the key, or null if it is missing or unreadable. */
    public static final Integer getIntegerOrNull(MediaFormat mediaFormat, String key) {
        // Checking the key first avoids the exception for a missing key. A value that cannot be
        // read as an integer also gives null.
        if (mediaFormat.containsKey(key)) {
            try {
                return mediaFormat.getInteger(key);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
