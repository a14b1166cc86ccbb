package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

/** Liftgate opening in percent, the set maximum opening and the requested position (0x471); each may be missing. */
public final class LiftgateState extends SettingChange {
    public final Integer height;
    public final Integer maxHeight;
    public final Integer target;

    public LiftgateState(Integer height, Integer maxHeight, Integer target) {
        this.height = height;
        this.maxHeight = maxHeight;
        this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LiftgateState)) {
            return false;
        }
        LiftgateState other = (LiftgateState) obj;
        return ContentEquality.areEqual(height, other.height) && ContentEquality.areEqual(maxHeight, other.maxHeight)
                && ContentEquality.areEqual(target, other.target);
    }

    @Override
    public int hashCode() {
        return ((height == null ? 0 : height) * 31 + (maxHeight == null ? 0 : maxHeight)) * 31 + (target == null ? 0 : target);
    }

    @Override
    public String toString() {
        return "Liftgate(height=" + height + ", maxHeight=" + maxHeight + ", target=" + target + ")";
    }
}
