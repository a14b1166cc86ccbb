/*
 * Immutable rectangle with a width, a height, an origin and an optional dock edge. Its constructor
 * can force some inputs to defaults through a bit mask, and equals, hashCode and toString cover
 * all five fields.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;
import unnamed.q31;

public final class AirPlayViewArea {

    public final int width;

    public final int height;

    public final int originX;

    public final int originY;

    /**
     * Nullable; hashCode counts null as 0.
     */
    public final Integer dockEdge;

    /**
     * A set bit in flags discards the matching argument: 4 forces originX to 0, 8 forces originY
     * to 0 and 16 forces dockEdge to null. width and height are always kept, and other bits do
     * nothing. Example: (1280, 720, 50, 60, 2, 20) stores originX 0, originY 60 and dockEdge null,
     * since 20 is 4 plus 16.
     */
    public AirPlayViewArea(int width, int height, int originX, int originY, Integer dockEdge, int flags) {
        originX = (flags & 4) != 0 ? 0 : originX;
        originY = (flags & 8) != 0 ? 0 : originY;
        dockEdge = (flags & 16) != 0 ? null : dockEdge;
        this.width = width;
        this.height = height;
        this.originX = originX;
        this.originY = originY;
        this.dockEdge = dockEdge;
    }

    public int hashCode() {
        int widthHash = Integer.hashCode(this.width);
        int result = LogFormat.hashStep(this.height, widthHash * 31, 31);
        result = LogFormat.hashStep(this.originX, result, 31);
        result = LogFormat.hashStep(this.originY, result, 31);
        Integer dockEdge = this.dockEdge;
        return result + (dockEdge == null ? 0 : dockEdge.hashCode());
    }

    public String toString() {
        int width = this.width;
        int height = this.height;
        int originX = this.originX;
        int originY = this.originY;
        Integer dockEdge = this.dockEdge;

        StringBuilder builder = LogFormat.startBuilder("AirPlayViewArea(width=", width, ", height=", height, ", originX=");
        LogFormat.appendFields(builder, originX, ", originY=", originY, ", dockEdge=");
        builder.append(dockEdge);
        builder.append(")");

        return builder.toString();
    }

    /**
     * Two areas are equal only when width, height, originX, originY and dockEdge all match.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AirPlayViewArea)) {
            return false;
        } else {
            AirPlayViewArea that = (AirPlayViewArea) other;
            if (this.width != that.width) {
                return false;
            } else if (this.height != that.height) {
                return false;
            } else if (this.originX != that.originX) {
                return false;
            } else if (this.originY != that.originY) {
                return false;
            } else if (!q31.i(this.dockEdge, that.dockEdge)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
