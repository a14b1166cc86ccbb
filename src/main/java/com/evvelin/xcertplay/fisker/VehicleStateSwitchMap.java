/*
 * Builds a table from ClimateFeature ordinal to a switch case number, numbering eighteen features
 * 1 to 18 from POWER through STEERING_WHEEL_HEAT. Each assignment sits in its own try, so a
 * constant missing at run time leaves its slot at 0 and the rest still fill in. The table is built
 * once, during class initialization, and is read through the public static field.
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.airplay.vehiclestate.ClimateFeature;

public abstract class VehicleStateSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$airplay$vehiclestate$ClimateControl;

    static {
        // Sized by the current number of ClimateFeature constants, so any ordinal not assigned
        // below stays 0, a value none of the listed features uses.
        int[] iArr = new int[ClimateFeature.values().length];
        try {
            iArr[ClimateFeature.POWER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ClimateFeature.FAN_LEVEL.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ClimateFeature.DRIVER_TEMPERATURE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ClimateFeature.PASSENGER_TEMPERATURE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ClimateFeature.AC.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[ClimateFeature.AUTO.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[ClimateFeature.SYNC.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[ClimateFeature.RECIRCULATION.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            // MAX_DEFROST, FRONT_DEFROST and REAR_DEFROST get separate numbers (9, 10 and 13), so
            // a switch over the table can tell the three apart.
            iArr[ClimateFeature.MAX_DEFROST.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr[ClimateFeature.FRONT_DEFROST.ordinal()] = 10;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr[ClimateFeature.FRONT_VENTS.ordinal()] = 11;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr[ClimateFeature.REAR_VENTS.ordinal()] = 12;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            iArr[ClimateFeature.REAR_DEFROST.ordinal()] = 13;
        } catch (NoSuchFieldError unused13) {
        }
        try {
            iArr[ClimateFeature.DRIVER_SEAT_HEAT.ordinal()] = 14;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            iArr[ClimateFeature.PASSENGER_SEAT_HEAT.ordinal()] = 15;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            iArr[ClimateFeature.REAR_LEFT_SEAT_HEAT.ordinal()] = 16;
        } catch (NoSuchFieldError unused16) {
        }
        try {
            iArr[ClimateFeature.REAR_RIGHT_SEAT_HEAT.ordinal()] = 17;
        } catch (NoSuchFieldError unused17) {
        }
        try {
            iArr[ClimateFeature.STEERING_WHEEL_HEAT.ordinal()] = 18;
        } catch (NoSuchFieldError unused18) {
        }
        // The field is set only after every entry is written, so readers see the finished table.
        $SwitchMap$com$evvelin$xcertplay$airplay$vehiclestate$ClimateControl = iArr;
    }
}
