package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Set;

import unnamed.Collections2;
import unnamed.EmptySetValue;

/**
 * The vehicle state features switched on and how the climate and tile values are offered. The
 * feature lists are CarPlayConfig's; the Pulse switch is CarPlayConfig.pulseEnabled.
 */
public final class SettingsHelper {
    /** Every feature name splitFeatureSets accepts. */
    public static final Set knownFeatures = Collections2.toSet(CarPlayConfig.allSections);
    /** The features the as1325 feature switches on. */
    public static final Set as1325Features = CarPlayConfig.catalogSections;
    public static volatile Set features = EmptySetValue.INSTANCE;
    /** Offers 18 to 32 degrees instead of 16 to 28. */
    public static volatile boolean extendedTemperatureRange;
    public static volatile double temperatureStep = 0.5;
    public static volatile boolean playgroundEnabled;
}
