/*
 * Value record for a pending double press tied to a physical wheel key. It holds the assigned key,
 * the key code, the session and three timing values, all in final fields. equals, hashCode and
 * toString each cover all seven fields.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class PendingSiriDoublePress {
    public final PhysicalWheelKey physicalKey;
    public final ProtocolVersion assignedKey;
    public final int keyCode;
    public final AirPlaySession2 session;
    public final long confirmedAtMillis;
    public final int intervalMillis;
    public final int triggerDelayMillis;

    public PendingSiriDoublePress(PhysicalWheelKey physicalKey, ProtocolVersion assignedKey, int keyCode, AirPlaySession2 session, long confirmedAtMillis, int intervalMillis, int triggerDelayMillis) {
        this.physicalKey = physicalKey;
        this.assignedKey = assignedKey;
        this.keyCode = keyCode;
        this.session = session;
        this.confirmedAtMillis = confirmedAtMillis;
        this.intervalMillis = intervalMillis;
        this.triggerDelayMillis = triggerDelayMillis;
    }

    @Override
    public String toString() {
        // The printed label is PendingAssignedSiriDoublePress, not the class name, so search logs
        // for that text.
        return "PendingAssignedSiriDoublePress(physicalKey=" + physicalKey + ", assignedKey=" + assignedKey + ", keyCode=" + keyCode
                + ", session=" + session + ", confirmedAtMillis=" + confirmedAtMillis + ", intervalMillis=" + intervalMillis
                + ", triggerDelayMillis=" + triggerDelayMillis + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PendingSiriDoublePress) {
                PendingSiriDoublePress data = (PendingSiriDoublePress) o;
                // session goes through ContentEquality.areEqual, while the two keys use equals
                // directly. physicalKey and assignedKey therefore must be non-null for equals to
                // return a result.
                if (this.physicalKey.equals(data.physicalKey) && this.assignedKey.equals(data.assignedKey)
                        && this.keyCode == data.keyCode && ContentEquality.areEqual(this.session, data.session)
                        && this.confirmedAtMillis == data.confirmedAtMillis && this.intervalMillis == data.intervalMillis
                        && this.triggerDelayMillis == data.triggerDelayMillis) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order that equals checks them, each step using the
        // multiplier 31. session.hashCode() is called directly, so session must be non-null here.
        int result = this.physicalKey.hashCode() * 31;
        int withAssignedKey = (this.assignedKey.hashCode() + result) * 31;
        int withKeyCode = LogFormat.mixInt(this.keyCode, withAssignedKey, 31);
        int time = LogFormat.hashWith((this.session.hashCode() + withKeyCode) * 31, 31, this.confirmedAtMillis);
        int withInterval = LogFormat.mixInt(this.intervalMillis, time, 31);
        return Integer.hashCode(this.triggerDelayMillis) + withInterval;
    }
}
