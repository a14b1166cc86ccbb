/*
 * Status variant that holds a running label and how many milliseconds are left, with equality and
 * hashing over both fields.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Busy extends Status {
    public final long leftMillis;
    public final String running;

    public Busy(long j, String str) {
        super();
        this.running = str;
        this.leftMillis = j;
    }

    public final String toString() {
        StringBuilder startFieldsLong = LogFormat.startFieldsLong("Busy(running=", this.running, ", leftMillis=", this.leftMillis);
        startFieldsLong.append(")");
        return startFieldsLong.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Busy)) {
            return false;
        }
        Busy busy = (Busy) obj;
        // running is compared by content and leftMillis with ==, so two Busy values match only
        // when both agree.
        return ContentEquality.areEqual(this.running, busy.running) && this.leftMillis == busy.leftMillis;
    }

    public final int hashCode() {
        // Computed as running.hashCode() * 31 + Long.hashCode(leftMillis), over the same fields
        // equals checks; a null running throws here.
        return Long.hashCode(this.leftMillis) + (this.running.hashCode() * 31);
    }
}
