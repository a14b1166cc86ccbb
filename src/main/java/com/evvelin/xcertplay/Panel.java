/*
 * Immutable description of one panel to draw: id, position and size, corner radius, surface
 * colour, optional edge colour and tone, and four shape or state flags. Equality, hash and log
 * text each cover all thirteen fields, so two panels are equal only when every field matches.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;
import unnamed.ContentEquality;

public final class Panel {
    public final int id;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final float cornerRadius;
    public final int surfaceArgb;
    /**
     * Nullable; a null edge colour, like a null tone, adds 0 to the hash.
     */
    public final Integer edgeArgb;
    public final Integer tone;
    public final boolean squareCorners;
    public final boolean pressed;
    public final boolean circle;
    public final boolean squircle;

    public Panel(int id, int x, int y, int width, int height, float cornerRadius, int surfaceArgb, Integer edgeArgb,
            Integer tone, boolean squareCorners, boolean pressed, boolean circle, boolean squircle) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.surfaceArgb = surfaceArgb;
        this.edgeArgb = edgeArgb;
        this.tone = tone;
        this.squareCorners = squareCorners;
        this.pressed = pressed;
        this.circle = circle;
        this.squircle = squircle;
    }

    @Override
    public final int hashCode() {
        // The hash starts from id times 31 and folds in every field in declaration order, ending
        // by adding the squircle flag's hash.
        int result = Integer.hashCode(this.id) * 31;
        int withX = LogFormat.hashInt(this.x, result, 31);
        int withY = LogFormat.hashInt(y, withX, 31);
        int withWidth = LogFormat.hashInt(this.width, withY, 31);
        int withHeight = LogFormat.hashInt(height, withWidth, 31);
        int withRadius = LogFormat.hashFloat(cornerRadius, withHeight, 31);
        int withSurface = LogFormat.hashInt(surfaceArgb, withRadius, 31);
        Integer edgeArgb = this.edgeArgb;
        // The null check keeps the hash from failing on a missing edge colour; tone is folded the
        // same way on the next step.
        int withEdge = (withSurface + (edgeArgb == null ? 0 : edgeArgb.hashCode())) * 31;
        Integer tone = this.tone;
        int withFlags = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(
                (withEdge + (tone != null ? tone.hashCode() : 0)) * 31, 31, squareCorners), 31, pressed), 31, circle);
        return Boolean.hashCode(squircle) + withFlags;
    }

    @Override
    public final String toString() {
        // Some labels differ from the field names: edgeArgb prints as accent and squareCorners
        // prints as card.
        StringBuilder builder = LogFormat.startBuilder("Panel(id=", id, ", x=", x, ", y=");
        LogFormat.appendInts(builder, y, ", width=", width, ", height=");
        builder.append(height);
        builder.append(", radius=");
        builder.append(cornerRadius);
        builder.append(", surface=");
        builder.append(surfaceArgb);
        builder.append(", accent=");
        builder.append(edgeArgb);
        builder.append(", tone=");
        builder.append(tone);
        builder.append(", card=");
        builder.append(squareCorners);
        builder.append(", pressed=");
        LogFormat.appendFields(builder, pressed, ", circle=", circle, ", squircle=");
        return LogFormat.finish(builder, squircle, ")");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Panel)) {
            return false;
        }
        Panel other = (Panel) o;
        if (id != other.id) {
            return false;
        }
        if (x != other.x) {
            return false;
        }
        if (y != other.y) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        // Float.compare counts two NaN radii as equal and 0.0 and -0.0 as different, unlike ==.
        if (Float.compare(cornerRadius, other.cornerRadius) != 0) {
            return false;
        }
        if (surfaceArgb != other.surfaceArgb) {
            return false;
        }
        // Edge colour and tone are Integer objects, so they go through ContentEquality rather than
        // ==, which would compare references.
        if (!ContentEquality.areEqual(edgeArgb, other.edgeArgb)) {
            return false;
        }
        if (!ContentEquality.areEqual(tone, other.tone)) {
            return false;
        }
        if (squareCorners != other.squareCorners) {
            return false;
        }
        if (pressed != other.pressed) {
            return false;
        }
        if (circle != other.circle) {
            return false;
        }
        return squircle == other.squircle;
    }
}
