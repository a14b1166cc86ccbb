package com.evvelin.xcertplay.hud;

import java.util.List;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.EnumList;

/**
 * A vehicle value read through "service call autoservice": its catalog symbol (and older
 * spellings), the BYDAutoConstants device name, and the address used without a catalog.
 * Transaction 5 reads an int, 7 a float.
 */
public enum BydField {
    SPEED("BYDAutoSpeedDevice.SPEED_CURRENT_SPEED", Collections2.listOf(new String[]{"BYDAutoSpeedDevice.CURRENT_SPEED"}), "SPEED", 1013, -1176502256, 7),
    GEAR("BYDAutoGearboxDevice.GEARBOX_LEVEL", EmptyIterable.INSTANCE, "GEARBOX", 1011, 555745336, 5),
    SOC("BYDAutoStatisticDevice.STATISTIC_ELEC_PERCENTAGE", EmptyIterable.INSTANCE, "STATISTIC", 1014, 1033543720, 7),
    RANGE("BYDAutoStatisticDevice.STATISTIC_EV_DRIVING_RANGE", Collections2.listOf(new String[]{"BYDAutoStatisticDevice.STATISTIC_ELEC_DRIVING_RANGE"}), "STATISTIC", 1014, 0, 5),
    REMAINING_KWH("BYDAutoStatisticDevice.STATISTIC_REMAINING_POWER", EmptyIterable.INSTANCE, "STATISTIC", 1014, 0, 7),
    BMS_STATE("BYDAutoChargingDevice.CHARGING_BMS_STATE", EmptyIterable.INSTANCE, "CHARGING", 1009, 1231032336, 5);

    public static final EnumList VALUES = new EnumList(values());
    public final String symbol;
    public final List alternateSymbol;
    public final String deviceName;
    public final int defaultDevice;
    public final int defaultFid;
    public final int defaultTransaction;

    BydField(String symbol, List alternateSymbol, String deviceName, int defaultDevice, int defaultFid, int defaultTransaction) {
        this.symbol = symbol;
        this.alternateSymbol = alternateSymbol;
        this.deviceName = deviceName;
        this.defaultDevice = defaultDevice;
        this.defaultFid = defaultFid;
        this.defaultTransaction = defaultTransaction;
    }
}
