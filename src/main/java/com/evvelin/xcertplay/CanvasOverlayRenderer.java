/*
 * Adapts a TextureMirror to the LayoutScope drawing hook. On each draw it converts the layout's
 * local origin to window coordinates and has the mirror paint its texture there on the native
 * canvas; isEnabled always reports true.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;

import unnamed.LayoutScope;
import unnamed.Coordinates;
import unnamed.DrawTarget;
import unnamed.NativeCanvas;
import unnamed.Placement;
import unnamed.UnaryFunction;

/** Draws the mirror onto the canvas at the position of the coordinates' origin. */
public final class CanvasOverlayRenderer implements LayoutScope {
    public final TextureMirror mirror;

    public CanvasOverlayRenderer(TextureMirror mirror) {
        this.mirror = mirror;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void draw(DrawTarget drawTarget, Placement placement, Coordinates coordinates, UnaryFunction callback) {
        // Nothing is drawn when the coordinates are null or detached from the layout.
        if (coordinates != null) {
            if (!coordinates.isAttached()) {
                coordinates = null;
            }
            if (coordinates != null) {
                // The packed long holds x as float bits in the high 32 bits and y in the low 32;
                // 0L is the local origin (0, 0).
                long position = coordinates.localToWindow(0L);
                Canvas canvas = NativeCanvas.of(drawTarget.getDrawContext().getCanvas());
                float x = Float.intBitsToFloat((int) (position >> 32));
                float y = Float.intBitsToFloat((int) (position & 4294967295L));
                this.mirror.drawTextureView(canvas, x, y);
            }
        }
    }
}
