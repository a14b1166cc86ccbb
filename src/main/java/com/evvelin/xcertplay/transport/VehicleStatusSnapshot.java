/*
 * Immutable snapshot of vehicle range, battery, charge, temperature and active connector, compared
 * and hashed field by field. currentChargeWh, maxChargeWh, outsideCelsius and activeConnector may
 * be null, and hashCode maps a null in any of them to 0.
 */
package com.evvelin.xcertplay.transport;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class VehicleStatusSnapshot {
   public final int rangeKm;
   public final boolean rangeWarning;
   public final double batteryPercent;
   public final Long currentChargeWh;
   public final Long maxChargeWh;
   public final int maxRangeKm;
   public final boolean charging;
   public final Integer outsideCelsius;
   public final ConnectorType activeConnector;

   public VehicleStatusSnapshot(int rangeKm, boolean rangeWarning, double batteryPercent, Long currentChargeWh,
                                Long maxChargeWh, int maxRangeKm, boolean charging, Integer outsideCelsius,
                                ConnectorType activeConnector) {
       this.rangeKm = rangeKm;
       this.rangeWarning = rangeWarning;
       this.batteryPercent = batteryPercent;
       this.currentChargeWh = currentChargeWh;
       this.maxChargeWh = maxChargeWh;
       this.maxRangeKm = maxRangeKm;
       this.charging = charging;
       this.outsideCelsius = outsideCelsius;
       this.activeConnector = activeConnector;
   }

    public int hashCode() {
        // Fields enter the hash in the order equals checks them, each step multiplying by 31.
        // batteryPercent uses Double.hashCode, which agrees with the Double.compare test in
        // equals.
        int h = LogFormat.hashWith(Integer.hashCode(rangeKm) * 31, 31, rangeWarning);
        h = (Double.hashCode(batteryPercent) + h) * 31;
        h = (h + (currentChargeWh == null ? 0 : currentChargeWh.hashCode())) * 31;
        h = (h + (maxChargeWh == null ? 0 : maxChargeWh.hashCode())) * 31;
        h = LogFormat.hashWith(LogFormat.combine(maxRangeKm, h, 31), 31, charging);
        h = (h + (outsideCelsius == null ? 0 : outsideCelsius.hashCode())) * 31;
        return h + (activeConnector != null ? activeConnector.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehicleStatusSnapshot)) {
            return false;
        }
        VehicleStatusSnapshot vehicleStatusSnapshot = (VehicleStatusSnapshot)obj;
        if (rangeKm != vehicleStatusSnapshot.rangeKm) {
            return false;
        }
        if (rangeWarning != vehicleStatusSnapshot.rangeWarning) {
            return false;
        }
        // Double.compare differs from ==: NaN counts as equal to NaN, and 0.0 and -0.0 are
        // unequal. So two snapshots that differ only in the sign of a zero battery percent are not
        // equal.
        if (Double.compare(batteryPercent, vehicleStatusSnapshot.batteryPercent) != 0) {
            return false;
        }
        if (!ContentEquality.equal(currentChargeWh, vehicleStatusSnapshot.currentChargeWh)) {
            return false;
        }
        if (!ContentEquality.equal(maxChargeWh, vehicleStatusSnapshot.maxChargeWh)) {
            return false;
        }
        if (maxRangeKm != vehicleStatusSnapshot.maxRangeKm) {
            return false;
        }
        if (charging != vehicleStatusSnapshot.charging) {
            return false;
        }
        if (!ContentEquality.equal(outsideCelsius, vehicleStatusSnapshot.outsideCelsius)) {
            return false;
        }
        // The connector is compared by reference, so two nulls count as equal, while hashCode
        // calls the connector's own hashCode.
        return activeConnector == vehicleStatusSnapshot.activeConnector;
    }

    public String toString() {
        return "VehicleStatusSnapshot(rangeKm=" + rangeKm + ", rangeWarning=" + rangeWarning + ", batteryPercent=" + batteryPercent + ", currentChargeWh=" + currentChargeWh + ", maxChargeWh=" + maxChargeWh + ", maxRangeKm=" + maxRangeKm + ", charging=" + charging + ", outsideCelsius=" + outsideCelsius + ", activeConnector=" + activeConnector + ")";
    }
}
