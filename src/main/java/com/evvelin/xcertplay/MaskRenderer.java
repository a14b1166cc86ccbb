package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Covers what lies outside a picture's rounded bounds, and draws an optional mask image over them.
 */
public final class MaskRenderer {
    private MaskRenderer() {
    }

    /**
     * Fills everything outside bounds (rounded by radius px) with maskPaint; a mask is then drawn
     * scaled into bounds with clipPaint, so its opaque parts cover the picture.
     */
    public static void clipToAlphaMask(Canvas canvas, RectF bounds, float radius, PngImage mask, Paint maskPaint, Paint clipPaint, Path path) {
        if (bounds.isEmpty()) {
            return;
        }
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipOutPath(path);
        canvas.drawPaint(maskPaint);
        canvas.restore();
        if (mask != null) {
            canvas.drawBitmap(mask.bitmap, null, bounds, clipPaint);
        }
    }
}
