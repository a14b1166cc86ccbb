package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

/** While charging: range added so far (km) and range gained per hour; either may be missing. */
public final class RangeInfo extends ConnectionState {
    public final Integer added;
    public final Double perHour;

    public RangeInfo(Integer added, Double perHour) {
        this.added = added;
        this.perHour = perHour;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RangeInfo && ContentEquality.areEqual(added, ((RangeInfo) obj).added)
                && ContentEquality.areEqual(perHour, ((RangeInfo) obj).perHour);
    }

    @Override
    public int hashCode() {
        return (added == null ? 0 : added.hashCode()) * 31 + (perHour == null ? 0 : perHour.hashCode());
    }

    @Override
    public String toString() {
        return "RangeInfo(added=" + added + ", perHour=" + perHour + ")";
    }
}
