/*
 * Shared regexes: a device model id (listed prefix plus two comma-separated 1–3 digit numbers) and
 * a version of 1–40 characters starting with a digit.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.RegexPattern;

public abstract class DevicePatterns {
    public static final RegexPattern modelPattern = new RegexPattern("(?:iPhone|iPad|iPod)[0-9]{1,3},[0-9]{1,3}");
    public static final RegexPattern versionPattern = new RegexPattern("[0-9][0-9A-Za-z._-]{0,39}");
}
