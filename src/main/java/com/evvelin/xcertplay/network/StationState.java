/*
 * Value object pairing a supplicant state with an optional reported frequency; equality and hash
 * use both fields, so two readings are equal only when both match, nulls included.
 */
package com.evvelin.xcertplay.network;

import android.net.wifi.SupplicantState;
import unnamed.q31;


public final class StationState {
    public final SupplicantState state;
    public final Integer reportedFrequency;

    public StationState(SupplicantState state, Integer reportedFrequency) {
        this.state = state;
        this.reportedFrequency = reportedFrequency;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StationState)) {
            return false;
        }
        StationState that = (StationState) other;
        // SupplicantState is an enum, so identity comparison is enough.
        if (state != that.state) {
            return false;
        }
        if (!q31.i(reportedFrequency, that.reportedFrequency)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        SupplicantState state = this.state;
        // Example: a null state with frequency 2412 hashes to 0 * 31 + 2412 = 2412.
        int result = (state == null ? 0 : state.hashCode()) * 31;
        Integer reportedFrequency = this.reportedFrequency;
        return result + (reportedFrequency != null ? reportedFrequency.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Station(state=" + state + ", reportedFrequency=" + reportedFrequency + ")";
    }
}
