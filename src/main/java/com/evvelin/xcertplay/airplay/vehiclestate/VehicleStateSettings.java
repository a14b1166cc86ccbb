package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.Pair3;

/** How the display panels of the vehicle state plugin are reported in the device info. */
public final class VehicleStateSettings {
    /** Lets the car display carry the plugin without a theme. */
    public static volatile boolean displayPluginsEnabled;
    /** Whether the fallback panel shows the instruments. */
    public static volatile boolean fallbackShowsInstruments = true;
    /** Width and height of the fallback panel; null takes the display's. */
    public static volatile Pair3 fallbackPanelSize;
    /** Whether the fallback panel also lists the other display's stream. */
    public static volatile boolean fallbackIncludesCluster;
}
