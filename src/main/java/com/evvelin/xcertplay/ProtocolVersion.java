/*
 * A value type made of a major number, a minor number and a required tag. Equality and hashing use
 * all three fields, so instances work as map keys.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class ProtocolVersion {

    public final int major;

    public final int minor;

    public final String tag;

    public ProtocolVersion(int major, int minor, String tag) {
        // Dereferencing the tag throws NullPointerException for a null tag, so hashCode and equals
        // can rely on it being set.
        tag.getClass();
        this.major = major;
        this.minor = minor;
        this.tag = tag;
    }

    public final int hashCode() {
        int i = Integer.hashCode(this.major) * 31;
        int i6 = this.minor;
        return this.tag.hashCode() + LogFormat.accumulateHash(i6, i, 31);
    }

    public final String toString() {
        // Leaves out the tag, so two versions that differ only in tag both print as, for example,
        // 2/1.
        return this.major + "/" + this.minor;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProtocolVersion)) {
            return false;
        }
        ProtocolVersion other1 = (ProtocolVersion) other;
        if (this.major == other1.major) {
            if (this.minor == other1.minor) {
                if (ContentEquality.areEqual(this.tag, other1.tag)) {
                    return true;
                }
            }
        }
        return false;
    }
}
