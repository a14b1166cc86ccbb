/*
 * Battery reading with nullable charge and health percentages. percent always mirrors
 * chargePercent and is left out of equals, hashCode and toString. Equality and hash are null-safe
 * over the two stored readings.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

public final class LowVoltageBattery extends ConnectionState {
    public final Double chargePercent;
    public final Double healthPercent;

    public LowVoltageBattery(Double chargePercent, Double healthPercent) {
        this.chargePercent = chargePercent;
        this.healthPercent = healthPercent;
        this.percent = chargePercent;
    }

    /**
     * Although declared after the constructor, this field is assigned inside it, so it always
     * equals chargePercent.
     */
    public final Double percent;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LowVoltageBattery)) {
            return false;
        }
        LowVoltageBattery lowVoltageBattery = (LowVoltageBattery) obj;
        if (!ContentEquality.areEqual(this.chargePercent, lowVoltageBattery.chargePercent)) {
            return false;
        }
        return ContentEquality.areEqual(this.healthPercent, lowVoltageBattery.healthPercent);
    }

    @Override
    public int hashCode() {
        Double charge = this.chargePercent;
        int i = 0;
        // A null reading adds 0, so two nulls hash to 0, and a charge with null health hashes to
        // charge's hash times 31.
        int hashCode = (charge == null ? 0 : charge.hashCode()) * 31;
        Double health = this.healthPercent;
        if (health != null) {
            i = health.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "LowVoltageBattery(chargePercent=" + this.chargePercent + ", healthPercent=" + this.healthPercent + ")";
    }
}
