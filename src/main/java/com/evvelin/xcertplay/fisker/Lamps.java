/*
 * Immutable snapshot of lamp and switch states. Twelve fields are booleans and two, positionLamps
 * and lightSwitch, are ints. equals, hashCode and toString each walk all fourteen fields in
 * declaration order, so a new field must be added to all three to keep equality, hashing and the
 * printed form in step.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.LogFormat;
import unnamed.xs1;

public final class Lamps extends SettingChange {
    public final boolean leftTurn;
    public final boolean rightTurn;
    public final boolean lowBeam;
    public final boolean highBeam;
    public final int positionLamps;
    public final boolean frontFog;
    public final boolean rearFog;
    public final boolean rearDefrost;
    public final boolean hazardSwitch;
    public final int lightSwitch;
    public final boolean rainClosesSunroof;
    public final boolean mirrorAutoFold;
    public final boolean brakeLamp;
    public final boolean reverseLamp;

    /**
     * All fourteen parameters are positional and most are booleans, so swapping two at a call site
     * still compiles and silently stores the wrong state; keep callers in the field order.
     */
    public Lamps(boolean leftTurn, boolean rightTurn, boolean lowBeam, boolean highBeam, int positionLamps, boolean frontFog, boolean rearFog, boolean rearDefrost, boolean hazardSwitch, int lightSwitch, boolean rainClosesSunroof, boolean mirrorAutoFold, boolean brakeLamp, boolean reverseLamp) {
        this.leftTurn = leftTurn;
        this.rightTurn = rightTurn;
        this.lowBeam = lowBeam;
        this.highBeam = highBeam;
        this.positionLamps = positionLamps;
        this.frontFog = frontFog;
        this.rearFog = rearFog;
        this.rearDefrost = rearDefrost;
        this.hazardSwitch = hazardSwitch;
        this.lightSwitch = lightSwitch;
        this.rainClosesSunroof = rainClosesSunroof;
        this.mirrorAutoFold = mirrorAutoFold;
        this.brakeLamp = brakeLamp;
        this.reverseLamp = reverseLamp;
    }

    @Override
    public final int hashCode() {
        // The hash is built in three stages that fold fields in declaration order, passing 31 at
        // each step. first covers the turn and beam flags, second adds positionLamps through
        // hazardSwitch, and third adds lightSwitch through brakeLamp. reverseLamp is then added on
        // its own, outside the helper chain.
        int first = xs1.d(xs1.d(xs1.d(Boolean.hashCode(this.leftTurn) * 31, 31, this.rightTurn), 31, this.lowBeam), 31, this.highBeam);
        int second = xs1.d(xs1.d(xs1.d(xs1.d(LogFormat.mixHash(this.positionLamps, first, 31), 31, this.frontFog), 31, this.rearFog), 31, this.rearDefrost), 31, this.hazardSwitch);
        int third = xs1.d(xs1.d(xs1.d(LogFormat.mixHash(this.lightSwitch, second, 31), 31, this.rainClosesSunroof), 31, this.mirrorAutoFold), 31, this.brakeLamp);
        return Boolean.hashCode(this.reverseLamp) + third;
    }

    @Override
    public final String toString() {
        // Output follows declaration order, e.g. "Lamps(leftTurn=true, rightTurn=false,
        // lowBeam=...". The xs1.B calls receive the label pairs around lowBeam/highBeam,
        // rearFog/rearDefrost and rainClosesSunroof/mirrorAutoFold.
        StringBuilder u = new StringBuilder("Lamps(leftTurn=");
        u.append(this.leftTurn);
        u.append(", rightTurn=");
        u.append(this.rightTurn);
        u.append(", lowBeam=");
        xs1.B(u, this.lowBeam, ", highBeam=", this.highBeam, ", positionLamps=");
        u.append(this.positionLamps);
        u.append(", frontFog=");
        u.append(this.frontFog);
        u.append(", rearFog=");
        xs1.B(u, this.rearFog, ", rearDefrost=", this.rearDefrost, ", hazardSwitch=");
        u.append(this.hazardSwitch);
        u.append(", lightSwitch=");
        u.append(this.lightSwitch);
        u.append(", rainClosesSunroof=");
        xs1.B(u, this.rainClosesSunroof, ", mirrorAutoFold=", this.mirrorAutoFold, ", brakeLamp=");
        return u.append(this.brakeLamp).append(", reverseLamp=").append(this.reverseLamp).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Lamps)) return false;
        Lamps o = (Lamps) other;
        // Compares every field with ==, which is exact for the booleans and for the two ints. The
        // instanceof check also rejects null before any field is read.
        return this.leftTurn == o.leftTurn && this.rightTurn == o.rightTurn && this.lowBeam == o.lowBeam && this.highBeam == o.highBeam && this.positionLamps == o.positionLamps && this.frontFog == o.frontFog && this.rearFog == o.rearFog && this.rearDefrost == o.rearDefrost && this.hazardSwitch == o.hazardSwitch && this.lightSwitch == o.lightSwitch && this.rainClosesSunroof == o.rainClosesSunroof && this.mirrorAutoFold == o.mirrorAutoFold && this.brakeLamp == o.brakeLamp && this.reverseLamp == o.reverseLamp;
    }
}
