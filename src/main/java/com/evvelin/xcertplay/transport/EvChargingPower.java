/*
 * Value type for a charging power whose DC part varies, while its text and hash use a fixed AC
 * figure of 11000; equality depends on dcWatts alone.
 */
package com.evvelin.xcertplay.transport;

import unnamed.LogFormat;

public final class EvChargingPower {
    public final long dcWatts;

    public EvChargingPower(long dcWatts) {
        this.dcWatts = dcWatts;
    }

    @Override
    public final String toString() {
        return LogFormat.wrap(this.dcWatts, "EvChargingPower(dcWatts=", ", acWatts=11000)");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EvChargingPower)) {
            return false;
        }
        EvChargingPower evChargingPower = (EvChargingPower) obj;
        if (this.dcWatts == evChargingPower.dcWatts) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The 11000 term is constant, so equal dcWatts give equal hashes, which keeps hashCode
        // consistent with equals.
        return Long.hashCode(11000L) + (Long.hashCode(this.dcWatts) * 31);
    }
}
