/*
 * Holds one snapshot of the car's climate controls: thirteen boxed values plus a seat-heat list,
 * all in final fields. It adds value-based equals, hashCode and toString over all of them. Nothing
 * is computed or validated. The constructor stores each argument as given. The three methods then
 * compare, hash and print the same fourteen fields in the same order, so snapshots built from
 * equal arguments compare equal and hash alike.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.ArrayList;

/** Climate readings of the car. */
public final class ClimateReadings {
    /**
     * Boxed rather than primitive, so the constructor accepts null here; hashCode maps a null
     * field to 0.
     */
    public final Boolean hvacOn;
    public final Boolean acOn;
    public final Boolean autoOn;
    /**
     * Long.hashCode folds the high and low 32 bits of the value together, so large levels still
     * spread across the int range.
     */
    public final Long fanLevel;
    public final Boolean recirculationOn;
    public final Boolean maxDefrostOn;
    public final Boolean zonesSynced;
    /**
     * Double fields hash through Double.hashCode, which works on the raw bits, so 0.0 and -0.0
     * give different hashes.
     */
    public final Double driverCelsius;
    public final Double passengerCelsius;
    public final Boolean frontWindowHeating;
    public final Boolean rearWindowHeating;
    /**
     * Compared and hashed with the list's own equals and hashCode, so the element order and
     * element values both count; an empty list hashes to 1.
     */
    public final ArrayList seatHeat;
    public final Boolean steeringWheelOn;
    public final Long frontVents;

    /**
     * Stores every argument as given, with no copies and no checks; the seatHeat list is kept by
     * reference, so later changes to that list show through this object.
     */
    public ClimateReadings(Boolean hvacOn, Boolean acOn, Boolean autoOn,
                           Long fanLevel, Boolean recirculationOn, Boolean maxDefrostOn, Boolean zonesSynced,
                           Double driverCelsius, Double passengerCelsius,
                           Boolean frontWindowHeating, Boolean rearWindowHeating,
                           ArrayList seatHeat,
                           Boolean steeringWheelOn, Long frontVents) {
        this.hvacOn = hvacOn;
        this.acOn = acOn;
        this.autoOn = autoOn;
        this.fanLevel = fanLevel;
        this.recirculationOn = recirculationOn;
        this.maxDefrostOn = maxDefrostOn;
        this.zonesSynced = zonesSynced;
        this.driverCelsius = driverCelsius;
        this.passengerCelsius = passengerCelsius;
        this.frontWindowHeating = frontWindowHeating;
        this.rearWindowHeating = rearWindowHeating;
        this.seatHeat = seatHeat;
        this.steeringWheelOn = steeringWheelOn;
        this.frontVents = frontVents;
    }

    /**
     * Walks the fourteen fields in declaration order and returns true only if every pair matches.
     * The first mismatch falls out of the nested ifs to the final return false.
     */
    @Override
    public final boolean equals(Object other) {
        // Identity short-cut: the same object is equal to itself without any field being checked.
        if (this != other) {
            // Any other type, and null, fails instanceof and goes straight to return false.
            if (other instanceof ClimateReadings) {
                ClimateReadings climateReadings = (ClimateReadings) other;
                if (unnamed.ContentEquality.areEqual(this.hvacOn, climateReadings.hvacOn)) {
                    if (unnamed.ContentEquality.areEqual(this.acOn, climateReadings.acOn)) {
                        if (unnamed.ContentEquality.areEqual(this.autoOn, climateReadings.autoOn)) {
                            if (unnamed.ContentEquality.areEqual(this.fanLevel, climateReadings.fanLevel)) {
                                if (unnamed.ContentEquality.areEqual(this.recirculationOn, climateReadings.recirculationOn)) {
                                    if (unnamed.ContentEquality.areEqual(this.maxDefrostOn, climateReadings.maxDefrostOn)) {
                                        if (unnamed.ContentEquality.areEqual(this.zonesSynced, climateReadings.zonesSynced)) {
                                            if (unnamed.ContentEquality.areEqual(this.driverCelsius, climateReadings.driverCelsius)) {
                                                if (unnamed.ContentEquality.areEqual(this.passengerCelsius, climateReadings.passengerCelsius)) {
                                                    if (unnamed.ContentEquality.areEqual(this.frontWindowHeating, climateReadings.frontWindowHeating)) {
                                                        if (unnamed.ContentEquality.areEqual(this.rearWindowHeating, climateReadings.rearWindowHeating)) {
                                                            // The list uses its own equals rather than areEqual,
                                                            // so element order counts: a list [1, 2] differs
                                                            // from [2, 1].
                                                            if (this.seatHeat.equals(climateReadings.seatHeat)) {
                                                                if (unnamed.ContentEquality.areEqual(this.steeringWheelOn, climateReadings.steeringWheelOn)) {
                                                                    if (unnamed.ContentEquality.areEqual(this.frontVents, climateReadings.frontVents)) {
                                                                        // Reached only when all fourteen comparisons have
                                                                        // succeeded.
                                                                        return true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached by an argument of another type or by the first field that differs.
            return false;
        }
        return true;
    }

    /**
     * Uses the same fourteen fields as equals, so equal snapshots hash alike. Each step adds the
     * next field's hash and multiplies by 31, and the last field is added without a multiply.
     * Example: with every boxed field null and an empty seatHeat list, the running value stays 0
     * up to rearWindowHeating. seatHeat then adds 1, giving 31, and the steering-wheel step gives
     * 961. A null frontVents adds 0, so the result is 961.
     */
    @Override
    public final int hashCode() {
        int steeringWheelHash;
        Boolean hvacOn = this.hvacOn;
        // Starts at 0 so that a null frontVents adds nothing to the final sum.
        int frontVentsHash = 0;
        // Null maps to 0; Boolean.hashCode gives 1231 for true and 1237 for false.
        int result = (hvacOn == null ? 0 : hvacOn.hashCode()) * 31;
        Boolean acOn = this.acOn;
        result = (result + (acOn == null ? 0 : acOn.hashCode())) * 31;
        Boolean autoOn = this.autoOn;
        result = (result + (autoOn == null ? 0 : autoOn.hashCode())) * 31;
        Long fanLevel = this.fanLevel;
        result = (result + (fanLevel == null ? 0 : fanLevel.hashCode())) * 31;
        Boolean recirculationOn = this.recirculationOn;
        result = (result + (recirculationOn == null ? 0 : recirculationOn.hashCode())) * 31;
        Boolean maxDefrostOn = this.maxDefrostOn;
        result = (result + (maxDefrostOn == null ? 0 : maxDefrostOn.hashCode())) * 31;
        Boolean zonesSynced = this.zonesSynced;
        result = (result + (zonesSynced == null ? 0 : zonesSynced.hashCode())) * 31;
        Double driverCelsius = this.driverCelsius;
        result = (result + (driverCelsius == null ? 0 : driverCelsius.hashCode())) * 31;
        Double passengerCelsius = this.passengerCelsius;
        result = (result + (passengerCelsius == null ? 0 : passengerCelsius.hashCode())) * 31;
        Boolean frontWindowHeating = this.frontWindowHeating;
        result = (result + (frontWindowHeating == null ? 0 : frontWindowHeating.hashCode())) * 31;
        Boolean rearWindowHeating = this.rearWindowHeating;
        result = (result + (rearWindowHeating == null ? 0 : rearWindowHeating.hashCode())) * 31;
        // Int arithmetic here may overflow and wrap around; the result stays the same for the same
        // field values either way.
        result = (result + this.seatHeat.hashCode()) * 31;
        Boolean steeringWheelOn = this.steeringWheelOn;
        // Same null-to-0 rule as the ternaries above, written out as an if.
        if (steeringWheelOn == null) {
            steeringWheelHash = 0;
        } else {
            steeringWheelHash = steeringWheelOn.hashCode();
        }
        result = (result + steeringWheelHash) * 31;
        Long frontVents = this.frontVents;
        if (frontVents != null) {
            frontVentsHash = frontVents.hashCode();
        }
        // The last field is added without the trailing multiply by 31.
        return result + frontVentsHash;
    }

    /**
     * Prints all fourteen fields in declaration order as name=value pairs; StringBuilder.append
     * writes a null field as the text null.
     */
    @Override
    public final String toString() {
        Boolean hvacOn = this.hvacOn;
        Boolean acOn = this.acOn;
        Boolean autoOn = this.autoOn;
        Long fanLevel = this.fanLevel;
        Boolean recirculationOn = this.recirculationOn;
        Boolean maxDefrostOn = this.maxDefrostOn;
        Boolean zonesSynced = this.zonesSynced;
        Double driverCelsius = this.driverCelsius;
        Double passengerCelsius = this.passengerCelsius;
        Boolean frontWindowHeating = this.frontWindowHeating;
        Boolean rearWindowHeating = this.rearWindowHeating;
        ArrayList seatHeat = this.seatHeat;
        Boolean steeringWheelOn = this.steeringWheelOn;
        Long frontVents = this.frontVents;
        StringBuilder builder = new StringBuilder("ClimateReadings(hvacOn=");
        builder.append(hvacOn);
        builder.append(", acOn=");
        builder.append(acOn);
        builder.append(", autoOn=");
        builder.append(autoOn);
        builder.append(", fanLevel=");
        builder.append(fanLevel);
        builder.append(", recirculationOn=");
        builder.append(recirculationOn);
        builder.append(", maxDefrostOn=");
        builder.append(maxDefrostOn);
        builder.append(", zonesSynced=");
        builder.append(zonesSynced);
        builder.append(", driverCelsius=");
        builder.append(driverCelsius);
        builder.append(", passengerCelsius=");
        builder.append(passengerCelsius);
        builder.append(", frontWindowHeating=");
        builder.append(frontWindowHeating);
        builder.append(", rearWindowHeating=");
        builder.append(rearWindowHeating);
        builder.append(", seatHeat=");
        // The list prints through its own toString, for example [1, 2].
        builder.append(seatHeat);
        builder.append(", steeringWheelOn=");
        builder.append(steeringWheelOn);
        builder.append(", frontVents=");
        builder.append(frontVents);
        builder.append(")");
        return builder.toString();
    }
}
