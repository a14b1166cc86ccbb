/*
 * Draws a badge with a fixed intrinsic size of 22 dp rounded to pixels by filling one shared Path
 * and then outlining it with a translucent stroke. onBoundsChange rebuilds and centers the path
 * whenever the bounds change, and draw only replays it. Alpha changes affect only the fill, and
 * tint changes affect only the stroke's color.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import unnamed.Collections2;
import unnamed.MathUtils;

public final class CircleBadgeDrawable extends Drawable {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path path;
    public final int size;
    public final float density;


    public CircleBadgeDrawable(Context context, int i) {
        float f = context.getResources().getDisplayMetrics().density;
        this.density = f;
        this.size = Collections2.roundToInt(22.0f * f);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(i);
        this.fillPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1.5f * f);
        // An opacity of 0.45 becomes alpha 115 (0.45 × 255 = 114.75, plus 0.5, then truncated),
        // placed above white RGB.
        int clamp = (int) (MathUtils.clamp(0.45f, 0.0f, 1.0f) * 255.0f + 0.5f);
        paint2.setColor((clamp << 24) | 16777215);
        this.strokePaint = paint2;
        this.path = new Path();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.getClass();
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);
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
    public final void onBoundsChange(Rect rect) {
        rect.getClass();
        float strokeWidth = this.strokePaint.getStrokeWidth() / 2.0f;
        float f = 2 * strokeWidth;
        // Shrinks the side by one full stroke width so that the stroke, which is drawn centered on
        // the outline, stays inside the bounds.
        float min = Math.min(rect.width(), rect.height()) - f;
        float min2 = Math.min(min, min) * 0.2237f;
        float f2 = this.density;
        Path path = this.path;
        // For example, density 2 and 44×44 bounds give a stroke of 3, a side of 41 and 0.2237 × 41
        // ≈ 9.17 as the third argument; the path is then offset by 22 − 20.5 = 1.5 on each axis.
        UiHelper.fillShapePath(min, min, min2, f2, path);
        float f3 = min / 2.0f;
        path.offset(rect.exactCenterX() - f3, rect.exactCenterY() - f3);
    }

    @Override
    public final void setAlpha(int i) {
        this.fillPaint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        ColorStateList colorStateList2 = colorStateList;
        // A null tint list uses −1, whose low 24 bits are white; the stroke keeps its 0.45 opacity
        // either way.
        int defaultColor = colorStateList2 != null ? colorStateList2.getDefaultColor() : -1;
        int clamp = (int) (MathUtils.clamp(0.45f, 0.0f, 1.0f) * 255.0f + 0.5f);
        this.strokePaint.setColor((clamp << 24) | (defaultColor & 16777215));
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return -3;
    }
}
