package com.evvelin.xcertplay.media;

import java.util.List;

import unnamed.EnumList;

/**
 * Which microphone a call uses: the car's over Bluetooth SCO, the iPhone's own, or the head unit's jack. key is what prefs
 * store under "microphone_source".
 */
public enum DecodeSource {
    CAR("car"),
    IPHONE("iphone"),
    JACK("jack");

    public static final EnumList entries = new EnumList(values());
    /** The choices the settings page lists, in its order. */
    public static final List OPTIONS = entries;
    /** Used when nothing (or an unknown key) is stored. */
    public static final DecodeSource DEFAULT = IPHONE;
    public final String key;

    DecodeSource(String key) {
        this.key = key;
    }
}
