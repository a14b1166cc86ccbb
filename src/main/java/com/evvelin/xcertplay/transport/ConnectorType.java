package com.evvelin.xcertplay.transport;

import unnamed.EnumList;

/**
 * A charging plug of the car. id orders the plugs; code is the plug's number in the iAP2 vehicle
 * messages (its power is sent under parameter code + 12); dc tells DC from AC plugs. AC plugs do
 * not use the car's reported charging power.
 */
public enum ConnectorType {
    CCS1(1, 2, true),
    CCS2(2, 3, true),
    J1772(3, 1, false),
    CHADEMO(4, 4, true),
    TYPE2(5, 5, false),
    GBT_DC(6, 7, true),
    GBT_AC(7, 6, false),
    NACS_DC(8, 9, true),
    NACS_AC(9, 8, false);

    public static final Companion Companion = new Companion();
    public static final EnumList entries = new EnumList(values());

    public final int id;
    public final int code;
    public final boolean dc;
    public final boolean usesReportedPower;

    ConnectorType(int id, int code, boolean dc) {
        this.id = id;
        this.code = code;
        this.dc = dc;
        this.usesReportedPower = dc;
    }

    public static final class Companion {
    }
}
