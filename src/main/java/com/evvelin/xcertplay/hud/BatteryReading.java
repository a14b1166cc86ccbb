/*
 * Immutable value holding a HUD status plus an optional distance, charge percent, speed and gear
 * position. The one-argument constructor leaves every optional field null.
 */
package com.evvelin.xcertplay.hud;

import com.evvelin.xcertplay.transport.GearPosition;

public final class BatteryReading {
    public final GearPosition source;
    public final Integer chargePercent;
    public final HudStatus status;
    public final Double speed;
    public final Double distanceKm;

    public BatteryReading(HudStatus hudStatus, Double distanceKm, Integer chargePercent, Double speed, GearPosition gearPosition) {
        // Dereferencing hudStatus makes a null status fail here with NullPointerException, so
        // status is the only required field.
        hudStatus.getClass();
        this.status = hudStatus;
        this.distanceKm = distanceKm;
        this.chargePercent = chargePercent;
        this.speed = speed;
        this.source = gearPosition;
    }

    public BatteryReading(HudStatus status) {
        this(status, null, null, null, null);
    }
}
