package com.evvelin.xcertplay.hud;

/** One battery reading of the car: charge percent, range, remaining energy, charging flag and its source. */
public final class BatteryReport {
    public final double percent;
    public final int rangeKm;
    public final Double capacityKwh;
    public final boolean charging;
    public final Protocol protocol;

    public BatteryReport(double percent, int rangeKm, Double capacityKwh, boolean charging, Protocol protocol) {
        this.percent = percent;
        this.rangeKm = rangeKm;
        this.capacityKwh = capacityKwh;
        this.charging = charging;
        this.protocol = protocol;
    }
}
