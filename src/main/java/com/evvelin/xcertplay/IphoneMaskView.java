/*
 * View that keeps content bounds, a corner radius in dp and an optional mask image, and on each
 * draw passes them to MaskRenderer.clipToAlphaMask together with its own paints and path. Each
 * setter calls invalidate, so the next frame uses the new values.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import unnamed.MathUtils;
import unnamed.Collections2;

/**
 * Draws the content bounds with rounded corners and an optional iPhone mask;
 * the corner radius is in dp, clamped to 0..48.
 */
public final class IphoneMaskView extends View {

    public int radiusDp;

    public final Paint maskPaint;
    public final RectF bounds = new RectF();
    public final Path maskPath = new Path();
    /**
     * The paints and the path are built once and passed into every draw, not created for each
     * frame.
     */
    public final Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PngImage mask;

    public IphoneMaskView(CarPlayHostActivity context) {
        super(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(-16777216);
        paint.setStyle(Paint.Style.FILL);
        maskPaint = paint;
    }

    public final int getRadiusDp() {
        return radiusDp;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Converts dp to pixels with the display density: 24 dp at density 2.0 gives 48 px.
        float radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        MaskRenderer.clipToAlphaMask(
                canvas,
                bounds,
                radiusPx,
                mask,
                maskPaint,
                clipPaint,
                maskPath
        );
    }

    public final void setContentBounds(RectF rect) {
        bounds.set(rect);
        invalidate();
    }

    /**
     * Replaces the mask and recycles the previous mask's bitmap.
     */
    public final void setIphoneMask(PngImage bitmap) {
        PngImage previous = mask;
        mask = bitmap;
        invalidate();
        // The view owns its mask, so the replaced bitmap is recycled after the swap unless the
        // same image is set again; callers must not use a mask after replacing it.
        if (previous != bitmap && previous != null) previous.bitmap.recycle();
    }

    public final void setRadiusDp(int dp) {
        // Out-of-range values are clamped: 60 becomes 48 and -5 becomes 0.
        radiusDp = MathUtils.clamp(dp, 0, 48);
        invalidate();
    }

    public static final List radiusSteps = Collections2.listOf(new Integer[]{0, 12, 24, 36, 48, -1});
    /**
     * The same list instance as radiusSteps.
     */
    public static final List cornerOptions = radiusSteps;
}
