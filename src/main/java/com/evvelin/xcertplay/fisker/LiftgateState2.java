/*
 * Immutable value holding the liftgate's open flag and motion code, with equality, hashing and a
 * readable form built from both fields.
 */
package com.evvelin.xcertplay.fisker;

public final class LiftgateState2 extends ConnectionState {
    public final boolean open;
    public final int motion;

    /**
     * The constructor takes motion before open, the reverse of the order that toString prints.
     */
    public LiftgateState2(int motion, boolean open) {
        this.open = open;
        this.motion = motion;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiftgateState2)) {
            return false;
        }
        LiftgateState2 liftgate = (LiftgateState2) obj;
        return this.open == liftgate.open && this.motion == liftgate.motion;
    }

    @Override
    public int hashCode() {
        // Combines the fields as 31 × hash(open) + motion, which matches equals.
        int hashCode = Boolean.hashCode(this.open);
        return (hashCode * 31) + Integer.hashCode(this.motion);
    }

    @Override
    public String toString() {
        boolean z = this.open;
        int i = this.motion;
        return "Liftgate(open=" + z + ", motion=" + i + ")";
    }
}
