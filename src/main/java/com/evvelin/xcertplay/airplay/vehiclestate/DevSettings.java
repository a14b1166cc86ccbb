package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

import unnamed.Collections2;

/** Developer switches for how the automaker settings service is laid out. */
public final class DevSettings {
    /** The switches by name. */
    public static final List entries = Collections2.listOf(new String[]{"hideSections", "shareLiveTexts"});
    /** Leaves out the section groups, as the sections feature does. */
    public static volatile boolean hideSections;
    /** Shares every car item, as the live_texts feature does. */
    public static volatile boolean shareLiveTexts;
}
