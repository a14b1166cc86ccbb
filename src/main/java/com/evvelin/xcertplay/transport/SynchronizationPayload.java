/*
 * Holds synchronization parameters and a list of sessions, and rejects out-of-range values at
 * construction. maxOutgoing, maxRetransmissions and maxAcknowledgements must lie in 0 to 255,
 * while maxLength and both timeouts must lie in 0 to 65535. The constructor stores all seven
 * fields first, then checks the six ints in order and reports the first failure through
 * Logger.fail. equals, hashCode and toString all cover the same seven fields.
 */
package com.evvelin.xcertplay.transport;

import java.util.List;

import unnamed.Logger;
import unnamed.LogFormat;

public final class SynchronizationPayload {
    public final int acknowledgementTimeoutMillis;

    public final List sessions;
    public final int maxAcknowledgements;
    public final int maxLength;
    public final int maxOutgoing;
    public final int maxRetransmissions;
    public final int retransmissionTimeoutMillis;

    public SynchronizationPayload(int maxOutgoing, int maxLength, int retransmissionTimeoutMillis, int acknowledgementTimeoutMillis, int maxRetransmissions, int maxAcknowledgements, List sessions) {
        this.maxOutgoing = maxOutgoing;
        this.maxLength = maxLength;
        this.retransmissionTimeoutMillis = retransmissionTimeoutMillis;
        this.acknowledgementTimeoutMillis = acknowledgementTimeoutMillis;
        this.maxRetransmissions = maxRetransmissions;
        this.maxAcknowledgements = maxAcknowledgements;
        this.sessions = sessions;
        // Both ends are checked: 255 passes, while 256 and -1 fail; the fields are already
        // assigned by the time a check fails.
        if (maxOutgoing < 0 || maxOutgoing >= 256) {
            Logger.fail("Failed requirement.");
            throw null;
        } else if (maxLength < 0 || maxLength >= 65536) {
            Logger.fail("Failed requirement.");
            throw null;
        } else if (retransmissionTimeoutMillis < 0 || retransmissionTimeoutMillis >= 65536) {
            Logger.fail("Failed requirement.");
            throw null;
        } else if (acknowledgementTimeoutMillis < 0 || acknowledgementTimeoutMillis >= 65536) {
            Logger.fail("Failed requirement.");
            throw null;
        } else if (maxRetransmissions < 0 || maxRetransmissions >= 256) {
            Logger.fail("Failed requirement.");
            throw null;
        } else if (maxAcknowledgements < 0 || maxAcknowledgements >= 256) {
            Logger.fail("Failed requirement.");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SynchronizationPayload)) {
            return false;
        }
        SynchronizationPayload syncPayload = (SynchronizationPayload) obj;
        // sessions is compared with List.equals, so element order and each element's equals both
        // matter; a null sessions on this object would throw here.
        if (this.maxOutgoing == syncPayload.maxOutgoing && this.maxLength == syncPayload.maxLength && this.retransmissionTimeoutMillis == syncPayload.retransmissionTimeoutMillis && this.acknowledgementTimeoutMillis == syncPayload.acknowledgementTimeoutMillis && this.maxRetransmissions == syncPayload.maxRetransmissions && this.maxAcknowledgements == syncPayload.maxAcknowledgements && this.sessions.equals(syncPayload.sessions)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Chains hashStep over the six ints in constructor order, seeded with maxOutgoing's hash
        // times 31, then adds the sessions hash, which also needs a non-null list.
        return this.sessions.hashCode() + LogFormat.hashStep(this.maxAcknowledgements, LogFormat.hashStep(this.maxRetransmissions, LogFormat.hashStep(this.acknowledgementTimeoutMillis, LogFormat.hashStep(this.retransmissionTimeoutMillis, LogFormat.hashStep(this.maxLength, Integer.hashCode(this.maxOutgoing) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder p = LogFormat.startBuilder("SynchronizationPayload(maxOutgoing=", this.maxOutgoing, ", maxLength=", this.maxLength, ", retransmissionTimeoutMillis=");
        LogFormat.appendFields(p, this.retransmissionTimeoutMillis, ", acknowledgementTimeoutMillis=", this.acknowledgementTimeoutMillis, ", maxRetransmissions=");
        LogFormat.appendFields(p, this.maxRetransmissions, ", maxAcknowledgements=", this.maxAcknowledgements, ", sessions=");
        // StringBuilder.append uses the list's own toString, or prints "null" for a null list.
        p.append(this.sessions);
        p.append(")");
        return p.toString();
    }
}
