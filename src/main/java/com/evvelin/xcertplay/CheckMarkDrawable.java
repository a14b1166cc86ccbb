/*
 * Draws a two-segment check mark as a round-capped stroked path, scaled to the largest centered
 * square that fits its bounds. It draws nothing while checked is false. The constructor fixes
 * stroke width, color and intrinsic size. With stateful false, state changes show or hide the mark
 * according to state_checked; with stateful true, checked is never changed from its initial true.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import unnamed.Collections2;

public final class CheckMarkDrawable extends Drawable {
    public final Paint paint;
    public final Path path;
    public final int size;
    public final boolean stateful;
    public boolean checked;

    public CheckMarkDrawable(float strokeWidth, int color, int size, boolean stateful) {
        this.size = size;
        this.stateful = stateful;
        // Starts checked so the mark is drawn before any state has been applied.
        this.checked = true;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the stroke edges.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        this.paint = paint;
        this.path = new Path();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!this.checked) {
            return;
        }
        Rect bounds = getBounds();
        // Example: bounds of 100x60 at the origin give a 60 px square whose left edge is 50 - 30 =
        // 20, so the first point lands at (20 + 12, 31.8).
        float fMin = Math.min(bounds.width(), bounds.height());
        float fExactCenterX = bounds.exactCenterX() - (fMin / 2.0f);
        float fExactCenterY = bounds.exactCenterY() - (fMin / 2.0f);
        Path path = this.path;
        // Reset is required because the same Path is reused on every draw; without it, segments
        // would pile up.
        path.reset();
        path.moveTo((0.2f * fMin) + fExactCenterX, (0.53f * fMin) + fExactCenterY);
        path.lineTo((0.42f * fMin) + fExactCenterX, (0.74f * fMin) + fExactCenterY);
        path.lineTo(fExactCenterX + (0.8f * fMin), fExactCenterY + (fMin * 0.3f));
        canvas.drawPath(path, this.paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the stroke covers only part of the bounds.
        return -3;
    }

    @Override
    public final boolean isStateful() {
        // Always reports true, so the framework calls onStateChange whatever the stateful field
        // holds.
        return true;
    }

    @Override
    public final boolean onStateChange(int[] state) {
        // Returns true only when visibility actually flips, so repeated identical states trigger
        // no redraw.
        if (!this.stateful) {
            boolean isChecked = Collections2.contains(android.R.attr.state_checked, state);
            if (isChecked != this.checked) {
                this.checked = isChecked;
                invalidateSelf();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
