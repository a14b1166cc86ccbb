/*
 * Solar charging readings held as three nullable Integers, compared, hashed and printed field by
 * field.
 */
package com.evvelin.xcertplay.fisker;
import unnamed.q31;


/** Solar charging readings. */
public final class Solar extends ConnectionState {
    public final Integer powerW;
    public final Integer yearWh;
    public final Integer totalWh;
    public Solar(Integer powerW, Integer yearWh, Integer totalWh) {
        this.powerW = powerW; this.yearWh = yearWh; this.totalWh = totalWh;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Solar)) return false;
        Solar o = (Solar) other;
        if (!q31.i(powerW, o.powerW)) return false;
        if (!q31.i(yearWh, o.yearWh)) return false;
        if (!q31.i(totalWh, o.totalWh)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0. For example, powerW 5 with the other two null gives 5*31=155,
        // then (155+0)*31=4805, then 4805+0.
        int h = (powerW == null ? 0 : powerW.hashCode()) * 31;
        h = (h + (yearWh == null ? 0 : yearWh.hashCode())) * 31;
        h += (totalWh == null ? 0 : totalWh.hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "Solar(powerW=" + powerW + ", yearWh=" + yearWh + ", totalWh=" + totalWh + ")";
    }
}
