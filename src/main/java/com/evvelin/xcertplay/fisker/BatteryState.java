/*
 * Immutable snapshot of battery charge percent, remaining energy and health percent that compares
 * by value. equals and hashCode both use Double's bit-level semantics, so NaN equals NaN while 0.0
 * and -0.0 differ, which keeps the two methods consistent with each other.
 */
package com.evvelin.xcertplay.fisker;

public final class BatteryState extends ConnectionState {
    public final double percent;       // 电池电量百分比
    public final double remainingKwh;  // 剩余能量（度/kWh）
    public final double healthPercent; // 电池健康（SOH）百分比

    public BatteryState(double percent, double remainingKwh, double healthPercent) {
        this.percent = percent;
        this.remainingKwh = remainingKwh;
        this.healthPercent = healthPercent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BatteryState)) return false;
        BatteryState o = (BatteryState) other;
        if (Double.compare(percent, o.percent) != 0) return false;
        if (Double.compare(remainingKwh, o.remainingKwh) != 0) return false;
        return Double.compare(healthPercent, o.healthPercent) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the three fields into the hash in the same order equals checks them, multiplying
        // by 31 between steps.
        int h = Double.hashCode(percent);
        h = h * 31 + Double.hashCode(remainingKwh);
        h = h * 31 + Double.hashCode(healthPercent);
        return h;
    }

    @Override
    public final String toString() {
        return "Battery(percent=" + percent + ", remainingKwh=" + remainingKwh +
               ", healthPercent=" + healthPercent + ")";
    }
}
