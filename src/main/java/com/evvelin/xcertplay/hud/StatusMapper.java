package com.evvelin.xcertplay.hud;

import com.evvelin.xcertplay.transport.VehicleStatusSnapshot;

import unnamed.MathUtils;

/** The BYD battery reading as the iPhone's vehicle status. */
public final class StatusMapper {
    /**
     * Range warning below threshold percent. With a capacity the charge goes out in Wh, and the
     * full range is extrapolated from the current one.
     */
    public static VehicleStatusSnapshot toSnapshot(BatteryReport report, int threshold, Double capacityEstimate) {
        double percent = MathUtils.clamp(report.percent, 0.0, 100.0);
        Long currentWh = report.capacityKwh == null ? null : Math.round(report.capacityKwh * 1000.0);
        Long maxWh = capacityEstimate == null ? null : Math.round(capacityEstimate * 1000.0);
        int maxRange = percent >= 1.0 ? (int) Math.round(report.rangeKm * 100.0 / percent) : report.rangeKm;
        return new VehicleStatusSnapshot(report.rangeKm, percent < threshold, percent, currentWh, maxWh, maxRange, report.charging, null, null);
    }
}
