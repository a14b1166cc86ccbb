package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.airplay.vehiclestate.Live;

/** How the car's status tiles are drawn: driver side, distance units and the charging battery tile. */
public final class FiskerDisplay {
    /** The driver sits on the right; FiskerSupport.setupHeadUnit sets it from the right_hand_drive setting. */
    public static volatile boolean rightHandDrive;

    public static boolean useImperial() {
        return BatteryLevelParser.usesImperialUnits();
    }

    public static String formatDistance(double km, boolean imperial) {
        return BatteryLevelParser.formatDistance(km, imperial);
    }

    /** The battery tile for a test level typed into the override setting, or null when none is set. */
    public static Live chargingBatteryTile(long now, String override, boolean imperial) {
        return BatteryLevelParser.parseChargeLevel(now, override, imperial);
    }
}
