/*
 * Immutable snapshot of the climate control: AC, air cleaning, fan speed, outlet modes, per-side
 * temperatures in Celsius, heat, auto, sync, recirculation, max front defrost and a ready flag.
 * The constructor sets every field once. It extends ConnectionState with value semantics: equals
 * compares every field, hashCode folds the same fields in declaration order, and toString names
 * each one. Two snapshots with identical readings are therefore interchangeable, whether used as
 * map keys or when checking whether the state changed.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class Climate extends ConnectionState {

    public final boolean acOn;
    public final boolean airCleanOn;
    public final int fanSpeed;
    public final int rearOutletMode;
    /**
     * Either temperature may be null; hashCode counts a null as 0, and equals compares them
     * through q31.i.
     */
    public final Double driverCelsius;
    public final Double passengerCelsius;
    public final boolean heatOn;
    public final boolean autoOn;
    public final boolean syncOn;
    public final boolean recirculationOn;
    public final boolean maxFrontDefrostOn;
    public final int driverOutletMode;
    public final int passengerOutletMode;
    public final boolean ready;

    public Climate(boolean acOn, boolean airCleanOn, int fanSpeed, int rearOutletMode, Double driverCelsius, Double passengerCelsius, boolean heatOn, boolean autoOn, boolean syncOn, boolean recirculationOn, boolean maxFrontDefrostOn, int driverOutletMode, int passengerOutletMode, boolean ready) {
        this.acOn = acOn;
        this.airCleanOn = airCleanOn;
        this.fanSpeed = fanSpeed;
        this.rearOutletMode = rearOutletMode;
        this.driverCelsius = driverCelsius;
        this.passengerCelsius = passengerCelsius;
        this.heatOn = heatOn;
        this.autoOn = autoOn;
        this.syncOn = syncOn;
        this.recirculationOn = recirculationOn;
        this.maxFrontDefrostOn = maxFrontDefrostOn;
        this.driverOutletMode = driverOutletMode;
        this.passengerOutletMode = passengerOutletMode;
        this.ready = ready;
        this.on = acOn;
        this.auto = autoOn;
        this.fanLevel = fanSpeed;
        this.recirculation = recirculationOn;
        this.maxDefrost = maxFrontDefrostOn;
        this.zonesSynced = syncOn;
        this.driverTemp = driverCelsius;
        this.passengerTemp = passengerCelsius;
        this.mode = driverOutletMode;
    }

    /** The same readings under the names the CarPlay climate state uses. */
    public final boolean on;
    public final boolean auto;
    public final int fanLevel;
    public final boolean recirculation;
    public final boolean maxDefrost;
    public final boolean zonesSynced;
    public final Double driverTemp;
    public final Double passengerTemp;
    public final int mode;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Climate(acOn=");
        sb.append(this.acOn);
        sb.append(", airCleanOn=");
        sb.append(this.airCleanOn);
        sb.append(", fanSpeed=");
        // The helper calls append label and value pairs in declaration order, which keeps the text
        // in step with the field list.
        LogFormat.appendFields(sb, this.fanSpeed, ", rearOutletMode=", this.rearOutletMode, ", driverCelsius=");
        sb.append(this.driverCelsius);
        sb.append(", passengerCelsius=");
        sb.append(this.passengerCelsius);
        sb.append(", heatOn=");
        xs1.B(sb, this.heatOn, ", autoOn=", this.autoOn, ", syncOn=");
        xs1.B(sb, this.syncOn, ", recirculationOn=", this.recirculationOn, ", maxFrontDefrostOn=");
        sb.append(this.maxFrontDefrostOn);
        sb.append(", driverOutletMode=");
        sb.append(this.driverOutletMode);
        sb.append(", passengerOutletMode=");
        sb.append(this.passengerOutletMode);
        sb.append(", ready=");
        sb.append(this.ready);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        int hash = Boolean.hashCode(this.acOn);
        // The running hash is multiplied by 31 before each next field is added, in the same field
        // order as equals. Boolean fields add Boolean.hashCode, 1231 for true and 1237 for false.
        int hash2 = LogFormat.hashStep(this.rearOutletMode, LogFormat.hashStep(this.fanSpeed, xs1.d(hash * 31, 31, this.airCleanOn), 31), 31);
        Double d = this.driverCelsius;
        int hash3 = (hash2 + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.passengerCelsius;
        return Boolean.hashCode(this.ready) + LogFormat.hashStep(this.passengerOutletMode, LogFormat.hashStep(this.driverOutletMode, xs1.d(xs1.d(xs1.d(xs1.d(xs1.d((hash3 + (d2 != null ? d2.hashCode() : 0)) * 31, 31, this.heatOn), 31, this.autoOn), 31, this.syncOn), 31, this.recirculationOn), 31, this.maxFrontDefrostOn), 31), 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Climate)) {
            return false;
        }
        Climate climate = (Climate) obj;
        // The temperatures are Double objects, so they go through q31.i rather than ==, which
        // would compare references; every other field is a primitive compared directly.
        return this.acOn == climate.acOn && this.airCleanOn == climate.airCleanOn && this.fanSpeed == climate.fanSpeed && this.rearOutletMode == climate.rearOutletMode && q31.i(this.driverCelsius, climate.driverCelsius) && q31.i(this.passengerCelsius, climate.passengerCelsius) && this.heatOn == climate.heatOn && this.autoOn == climate.autoOn && this.syncOn == climate.syncOn && this.recirculationOn == climate.recirculationOn && this.maxFrontDefrostOn == climate.maxFrontDefrostOn && this.driverOutletMode == climate.driverOutletMode && this.passengerOutletMode == climate.passengerOutletMode && this.ready == climate.ready;
    }
}
