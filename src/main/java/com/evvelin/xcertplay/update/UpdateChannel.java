package com.evvelin.xcertplay.update;

import unnamed.EnumList;

/**
 * The release track updates come from. BETA also takes prereleases. The settings list the
 * tracks in this order, and the stored track is the constant's name.
 */
public enum UpdateChannel {
    STABLE,
    BETA;

    public static final EnumList entries = new EnumList(values());
    public static final UpdateChannelPrefs Companion = new UpdateChannelPrefs();
}
