package com.evvelin.xcertplay.transport;

import java.util.Set;

import unnamed.Collections2;
import unnamed.EnumList;

/** A charging standard of a market and the plugs it uses. */
public enum ChargingConnector {
    CCS2_TYPE2(ConnectorType.CCS2, ConnectorType.TYPE2),
    GB_T(ConnectorType.GBT_DC, ConnectorType.GBT_AC),
    CCS1_J1772(ConnectorType.CCS1, ConnectorType.J1772);

    public static final EnumList entries = new EnumList(values());

    public final Set plugs;

    ChargingConnector(ConnectorType dcPlug, ConnectorType acPlug) {
        this.plugs = Collections2.setOf(new Object[]{dcPlug, acPlug});
    }
}
