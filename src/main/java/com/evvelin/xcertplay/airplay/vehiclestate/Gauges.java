/*
 * Holds one snapshot of the car's gauges in eight final fields: battery, range and odometer
 * readings, lock and trunk flags, a status map, an optional ClimateReadings and an ordered
 * settings map. Equality, hashing and printing all cover the same eight fields in declaration
 * order. The climate part is hashed through ClimateReadings.hashCode and printed through its
 * toString, so the nested readings take part in both.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Gauges {
    public final Double batteryPercent;
    public final Double rangeKm;
    public final Double odometerKm;
    public final Boolean unlocked;
    public final Boolean trunkOpen;
    /**
     * Compared and hashed with the map's own equals and hashCode, so only the key-value pairs
     * count, not their order.
     */
    public final Map status;
    /**
     * May be null; hashCode then counts the climate part as 0.
     */
    public final ClimateReadings climate;
    /**
     * LinkedHashMap equality and hashing ignore insertion order as well; that order shows only in
     * toString.
     */
    public final LinkedHashMap settings;

    public Gauges(Double batteryPercent, Double rangeKm, Double odometerKm, Boolean unlocked,
                  Boolean trunkOpen, Map status,
                  ClimateReadings climate, LinkedHashMap settings) {
        this.batteryPercent = batteryPercent;
        this.rangeKm = rangeKm;
        this.odometerKm = odometerKm;
        this.unlocked = unlocked;
        this.trunkOpen = trunkOpen;
        this.status = status;
        this.climate = climate;
        this.settings = settings;
    }

    /**
     * Returns true only when all eight fields match, checked in declaration order; the first
     * mismatch falls out of the nested ifs to return false.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Gauges) {
                Gauges gauges = (Gauges) other;
                if (unnamed.ContentEquality.areEqual(this.batteryPercent, gauges.batteryPercent)) {
                    if (unnamed.ContentEquality.areEqual(this.rangeKm, gauges.rangeKm)) {
                        if (unnamed.ContentEquality.areEqual(this.odometerKm, gauges.odometerKm)) {
                            if (unnamed.ContentEquality.areEqual(this.unlocked, gauges.unlocked)) {
                                if (unnamed.ContentEquality.areEqual(this.trunkOpen, gauges.trunkOpen)) {
                                    // Map equality ignores entry order: two status maps with the
                                    // same pairs in a different order are equal.
                                    if (this.status.equals(gauges.status)) {
                                        if (unnamed.ContentEquality.areEqual(this.climate, gauges.climate)) {
                                            if (this.settings.equals(gauges.settings)) {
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
            return false;
        }
        return true;
    }

    /**
     * Uses the same running scheme as ClimateReadings: add the field hash, multiply by 31, and add
     * settings last without a multiply. Example: only unlocked is true, both maps are empty and
     * everything else is null. 1231 times 31 gives 38161. The trunk, status and climate steps
     * multiply by 31 three more times, to 1136854351, and the empty settings map adds 0.
     */
    public final int hashCode() {
        Double batteryPercent = this.batteryPercent;
        int climateHash = 0;
        int result = (batteryPercent == null ? 0 : batteryPercent.hashCode()) * 31;
        Double rangeKm = this.rangeKm;
        result = (result + (rangeKm == null ? 0 : rangeKm.hashCode())) * 31;
        Double odometerKm = this.odometerKm;
        result = (result + (odometerKm == null ? 0 : odometerKm.hashCode())) * 31;
        Boolean unlocked = this.unlocked;
        result = (result + (unlocked == null ? 0 : unlocked.hashCode())) * 31;
        Boolean trunkOpen = this.trunkOpen;
        result = (result + (trunkOpen == null ? 0 : trunkOpen.hashCode())) * 31;
        // The status hash is added before the multiply like every other field; putting it first in
        // the sum does not change the value.
        result = (this.status.hashCode() + result) * 31;
        ClimateReadings climate = this.climate;
        if (climate != null) {
            climateHash = climate.hashCode();
        }
        // settings is the last term, so it is not multiplied by 31.
        return this.settings.hashCode() + ((result + climateHash) * 31);
    }

    /**
     * Prints all eight fields. A null climate prints as null, and each map prints through its own
     * toString, settings in insertion order.
     */
    public final String toString() {
        Double batteryPercent = this.batteryPercent;
        Double rangeKm = this.rangeKm;
        Double odometerKm = this.odometerKm;
        Boolean unlocked = this.unlocked;
        Boolean trunkOpen = this.trunkOpen;
        Map status = this.status;
        ClimateReadings climate = this.climate;
        LinkedHashMap settings = this.settings;
        StringBuilder builder = new StringBuilder("Gauges(batteryPercent=");
        builder.append(batteryPercent);
        builder.append(", rangeKm=");
        builder.append(rangeKm);
        builder.append(", odometerKm=");
        builder.append(odometerKm);
        builder.append(", unlocked=");
        builder.append(unlocked);
        builder.append(", trunkOpen=");
        builder.append(trunkOpen);
        builder.append(", status=");
        builder.append(status);
        builder.append(", climate=");
        builder.append(climate);
        builder.append(", settings=");
        builder.append(settings);
        builder.append(")");
        return builder.toString();
    }
}
