/*
 * Value type that pairs a BSSID with a frequency in MHz.
 */
package com.evvelin.xcertplay.network;

import unnamed.ContentEquality;

public final class Radio {

    public final String bssid;
    public final int frequencyMHz;

    public Radio(String str, int i) {
        this.bssid = str;
        this.frequencyMHz = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Radio) && ContentEquality.areEqual(this.bssid, ((Radio) obj).bssid) && this.frequencyMHz == ((Radio) obj).frequencyMHz;
    }

    public final int hashCode() {
        String str = this.bssid;
        // A null bssid hashes as 0. For example, a radio with a null bssid at 2412 MHz hashes to
        // 0*31 + 2412 = 2412.
        return Integer.hashCode(this.frequencyMHz) + ((str == null ? 0 : str.hashCode()) * 31);
    }

    public final String toString() {
        return "Radio(bssid=" + this.bssid + ", frequencyMHz=" + this.frequencyMHz + ")";
    }
}
