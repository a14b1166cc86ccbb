/*
 * Immutable value describing one input event parsed from a trace line: the event kind, an optional
 * source and the age in milliseconds, with equality, hashing and a readable form over all three
 * fields.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.LogFormat;

// Input record.
public final class InputRecord {
    public final String kind;

    public final String source;

    public final long ageMillis;

    public InputRecord(long ageMillis, String kind, String source) {
        this.kind = kind;
        this.source = source;
        this.ageMillis = ageMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InputRecord)) {
            return false;
        }
        InputRecord inputSnapshot = (InputRecord) obj;
        // kind is dereferenced directly, so it must be non-null; source may be null and is
        // compared in a null-aware way.
        return this.kind.equals(inputSnapshot.kind) && ContentEquality.areEqual(this.source, inputSnapshot.source) && this.ageMillis == inputSnapshot.ageMillis;
    }

    @Override
    public final String toString() {
        StringBuilder sb = LogFormat.startBuilder("Input(kind=", this.kind, ", source=", this.source, ", ageMillis=");
        return LogFormat.appendAndBuild(this.ageMillis, ")", sb);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.kind.hashCode() * 31;
        String str = this.source;
        // Folds the fields with factor 31 in the order kind, source, ageMillis, with a null source
        // contributing 0, so equal records as defined by equals hash alike.
        return Long.hashCode(this.ageMillis) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }
}
