/*
 * Records a target scope, an integer original state and a lease string as one immutable value.
 */
package com.evvelin.xcertplay.hud;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class Journal {
    public final TargetScope target;
    public final int originalState;
    public final String lease;

    /**
     * Throws NullPointerException for a null target or lease; originalState is a primitive and
     * needs no check.
     */
    public Journal(TargetScope target, int originalState, String lease) {
        target.getClass();
        lease.getClass();
        this.target = target;
        this.originalState = originalState;
        this.lease = lease;
    }

    public final int hashCode() {
        int h = this.target.hashCode() * 31;
        int h1 = LogFormat.hashInt(this.originalState, h, 31);
        return h1 + this.lease.hashCode();
    }

    @Override
    public final String toString() {
        return "Journal(target=" + this.target + ", originalState=" + this.originalState + ", lease=" + this.lease + ")";
    }

    /**
     * target is compared by reference, which holds for enum constants; lease is compared by
     * content.
     */
    public final boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Journal)) {
            return false;
        }
        Journal other = (Journal) o;
        if (this.target != other.target) {
            return false;
        }
        if (this.originalState != other.originalState) {
            return false;
        }
        if (!ContentEquality.areEqual(this.lease, other.lease)) {
            return false;
        }
        return true;
    }
}
