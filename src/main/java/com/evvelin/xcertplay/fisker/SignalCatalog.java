package com.evvelin.xcertplay.fisker;

import java.util.Map;

/** The climate request signals of each frame, as ClimateCommands writes them. */
public final class SignalCatalog {
    public static final SignalCatalog INSTANCE = new SignalCatalog();
    public static final Map signals = ClimateCommands.frameSets;
}
