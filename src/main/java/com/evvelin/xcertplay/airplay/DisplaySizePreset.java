package com.evvelin.xcertplay.airplay;

import unnamed.EnumList;

/** Physical display sizes offered by width in millimetres. */
public enum DisplaySizePreset {
    LARGE(292),
    MEDIUM(222),
    SMALL(155);

    public static final EnumList entries = new EnumList(values());
    public static final Companion Companion = new Companion();

    public final int widthMillimeters;

    DisplaySizePreset(int widthMillimeters) {
        this.widthMillimeters = widthMillimeters;
    }

    public static final class Companion {
    }
}
