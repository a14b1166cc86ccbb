package com.evvelin.xcertplay.hud;

import android.content.Context;

/** The saved vehicle field probe that the legacy vehicle data mode reads through. */
public final class HudDeviceFinder {
    public static final HudDeviceFinder Companion = new HudDeviceFinder();

    public final BydVehicleCapabilities find(Context context) {
        return VehicleFieldProbe.INSTANCE.loadCachedProbe(context);
    }
}
