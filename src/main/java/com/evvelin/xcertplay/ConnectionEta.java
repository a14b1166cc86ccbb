/*
 * Immutable value that holds three millisecond figures for a connection's progress: done, total
 * and remaining. equals and hashCode use all three fields, and toString prints them in the form
 * ConnectionEta(doneMillis=…, totalMillis=…, remainingMillis=…).
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class ConnectionEta {
    public final long doneMillis;
    public final long totalMillis;
    public final long remainingMillis;

    public ConnectionEta(long doneMillis, long totalMillis, long remainingMillis) {
        this.doneMillis = doneMillis;
        this.totalMillis = totalMillis;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.remainingMillis) + LogFormat.hashWith(Long.hashCode(this.doneMillis) * 31, 31, this.totalMillis);
    }

    @Override
    public final String toString() {
        return LogFormat.wrapBuilder(this.doneMillis, "ConnectionEta(doneMillis=", ", totalMillis=").append(this.totalMillis).append(", remainingMillis=").append(this.remainingMillis).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance is equal at once; otherwise the type and all three fields must match.
        if (this != obj) {
            return (obj instanceof ConnectionEta) && this.doneMillis == ((ConnectionEta) obj).doneMillis && this.totalMillis == ((ConnectionEta) obj).totalMillis && this.remainingMillis == ((ConnectionEta) obj).remainingMillis;
        }
        return true;
    }
}
