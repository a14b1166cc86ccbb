package com.evvelin.xcertplay;

import android.graphics.Rect;
import android.graphics.RectF;

import unnamed.ContentEquality;

/**
 * The shape of the CarPlay picture in its window: the window, the picture rectangle with its
 * corner radius and optional mask, and the safe area. With blackOutsideSafe the rest of the
 * window outside the safe area is blacked out.
 */
public final class WindowGeometry {
    public final Rect window;
    public final RectF picture;
    public final float radiusPx;
    public final PngImage mask;
    public final RectF safe;
    public final boolean blackOutsideSafe;

    public WindowGeometry(Rect window, RectF picture, float radiusPx, PngImage mask, RectF safe, boolean blackOutsideSafe) {
        this.window = window;
        this.picture = picture;
        this.radiusPx = radiusPx;
        this.mask = mask;
        this.safe = safe;
        this.blackOutsideSafe = blackOutsideSafe;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowGeometry)) {
            return false;
        }
        WindowGeometry geometry = (WindowGeometry) other;
        return window.equals(geometry.window) && picture.equals(geometry.picture) && radiusPx == geometry.radiusPx
                && ContentEquality.areEqual(mask, geometry.mask) && ContentEquality.areEqual(safe, geometry.safe)
                && blackOutsideSafe == geometry.blackOutsideSafe;
    }

    @Override
    public final int hashCode() {
        int result = window.hashCode() * 31 + picture.hashCode();
        result = result * 31 + Float.hashCode(radiusPx);
        result = result * 31 + (mask == null ? 0 : mask.hashCode());
        result = result * 31 + (safe == null ? 0 : safe.hashCode());
        return result * 31 + Boolean.hashCode(blackOutsideSafe);
    }
}
