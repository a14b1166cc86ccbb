/*
 * Holds one immutable set of body settings: sunroof position, tilt and motion, mirror fold state,
 * and three locking flags. All seven fields are set once in the constructor, and toString,
 * hashCode and equals each cover all seven in the same order. The two boxed fields, sunroofPercent
 * and mirrorsFolded, may be null; hashCode counts a null as 0.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;
import unnamed.xs1;
import unnamed.q31;

public final class BodyDetail extends SettingChange {
    public final boolean closeWindowsOnLock;

    /**
     * Boxed, so it may be null when no sunroof position is given.
     */
    public final Integer sunroofPercent;

    public final boolean unlockAllDoors;

    public final boolean unlockOnPowerOff;

    public BodyDetail(
            Integer sunroofPercent,
            boolean sunroofTilted,
            int sunroofMotion,
            Boolean mirrorsFolded,
            boolean unlockAllDoors,
            boolean closeWindowsOnLock,
            boolean unlockOnPowerOff
    ) {
        this.sunroofPercent = sunroofPercent;
        this.sunroofTilted = sunroofTilted;
        this.sunroofMotion = sunroofMotion;
        this.mirrorsFolded = mirrorsFolded;
        this.unlockAllDoors = unlockAllDoors;
        this.closeWindowsOnLock = closeWindowsOnLock;
        this.unlockOnPowerOff = unlockOnPowerOff;
    }

    /**
     * Boxed Boolean, so it can hold null as a third state besides folded and unfolded.
     */
    public final Boolean mirrorsFolded;

    public final int sunroofMotion;

    public final boolean sunroofTilted;

    @Override
    public final String toString() {
        return "BodyDetail(sunroofPercent=" + this.sunroofPercent + ", sunroofTilted=" + this.sunroofTilted + ", sunroofMotion=" + this.sunroofMotion + ", mirrorsFolded=" + this.mirrorsFolded + ", unlockAllDoors=" + this.unlockAllDoors + ", closeWindowsOnLock=" + this.closeWindowsOnLock + ", unlockOnPowerOff=" + this.unlockOnPowerOff + ")";
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with the sunroofPercent hash (0 for null) times 31, and each later
        // field is folded in with multiplier 31. The order here matches the constructor order, and
        // fields that equals compares also take part here.
        int result = xs1.d((this.sunroofPercent == null ? 0 : this.sunroofPercent.hashCode()) * 31, 31, this.sunroofTilted);
        result = LogFormat.hashStep(this.sunroofMotion, result, 31);
        result = xs1.d(xs1.d((result + (this.mirrorsFolded != null ? this.mirrorsFolded.hashCode() : 0)) * 31, 31, this.unlockAllDoors), 31, this.closeWindowsOnLock);
        return Boolean.hashCode(this.unlockOnPowerOff) + result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares field by field and stops at the first difference. The boxed fields go through
        // q31.i and the primitive fields use direct comparison.
        if (this == obj) return true;
        if (!(obj instanceof BodyDetail)) return false;
        if (!q31.i(this.sunroofPercent, ((BodyDetail) obj).sunroofPercent)) return false;
        if (this.sunroofTilted != ((BodyDetail) obj).sunroofTilted) return false;
        if (this.sunroofMotion != ((BodyDetail) obj).sunroofMotion) return false;
        if (!q31.i(this.mirrorsFolded, ((BodyDetail) obj).mirrorsFolded)) return false;
        if (this.unlockAllDoors != ((BodyDetail) obj).unlockAllDoors) return false;
        if (this.closeWindowsOnLock != ((BodyDetail) obj).closeWindowsOnLock) return false;
        return this.unlockOnPowerOff == ((BodyDetail) obj).unlockOnPowerOff;
    }

}
