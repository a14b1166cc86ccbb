/*
 * Supplies a view outline that is a rounded rectangle of fixed bounds and radius, or a zero-size
 * rectangle when the bounds are empty.
 */
package com.evvelin.xcertplay;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundRectOutline extends ViewOutlineProvider {
    public final Rect bounds;
    public final float radius;

    public RoundRectOutline(Rect rect, float f) {
        this.bounds = rect;
        this.radius = f;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        view.getClass();
        outline.getClass();
        Rect rect = this.bounds;
        // Rect.isEmpty is true when width or height is zero or negative; such bounds give a
        // zero-size outline instead of a rounded one.
        if (rect.isEmpty()) {
            outline.setRect(0, 0, 0, 0);
        } else {
            outline.setRoundRect(rect, this.radius);
        }
    }
}
