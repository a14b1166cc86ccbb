package com.evvelin.xcertplay.airplay;

import unnamed.h72;

/**
 * Model identifiers like iPhone12,1; versions start with a digit, up to 40 characters.
 */
public abstract class DevicePatterns {
    public static final h72 modelPattern = new h72("(?:iPhone|iPad|iPod)[0-9]{1,3},[0-9]{1,3}");
    public static final h72 versionPattern = new h72("[0-9][0-9A-Za-z._-]{0,39}");
}
