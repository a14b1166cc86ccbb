/*
 * Five int settings held as one value: front and back color, front and back brightness, and an
 * area.
 */
package com.evvelin.xcertplay.hud;

import unnamed.LogFormat;

public final class Snapshot {
    public final int frontColor;
    public final int backColor;
    public final int frontBrightness;
    public final int backBrightness;
    public final int area;

    public Snapshot(int frontColor, int backColor, int frontBrightness, int backBrightness, int area) {
        this.frontColor = frontColor;
        this.backColor = backColor;
        this.frontBrightness = frontBrightness;
        this.backBrightness = backBrightness;
        this.area = area;
    }

    /**
     * Starts from frontColor's hash times 31, passes the middle three fields through
     * LogFormat.hashInt, then adds area's hash.
     */
    @Override
    public final int hashCode() {
        int h = Integer.hashCode(this.frontColor) * 31;
        int h1 = LogFormat.hashInt(this.backColor, h, 31);
        h1 = LogFormat.hashInt(this.frontBrightness, h1, 31);
        h1 = LogFormat.hashInt(this.backBrightness, h1, 31);
        int h2 = Integer.hashCode(this.area);
        return h1 + h2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = LogFormat.startFields("Snapshot(frontColor=", this.frontColor, ", backColor=", this.backColor, ", frontBrightness=");
        LogFormat.appendFields(builder, this.frontBrightness, ", backBrightness=", this.backBrightness, ", area=");
        return LogFormat.finish(builder, this.area, ")");
    }

    /**
     * Equal only when all five ints match. hashCode draws on the same five fields, so equal
     * snapshots hash alike.
     */
    public final boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Snapshot)) {
            return false;
        }
        Snapshot other = (Snapshot) o;
        if (this.frontColor != other.frontColor) {
            return false;
        }
        if (this.backColor != other.backColor) {
            return false;
        }
        if (this.frontBrightness != other.frontBrightness) {
            return false;
        }
        if (this.backBrightness != other.backBrightness) {
            return false;
        }
        return this.area == other.area;
    }
}
