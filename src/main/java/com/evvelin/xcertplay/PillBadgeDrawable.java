/*
 * Draws a filled capsule in one color, with a text label placed at its center point in a color
 * chosen to contrast with the fill. The width comes from the caller and the height is fixed at 30
 * dp. The label is fetched from the supplied source on every draw, so a redraw picks up changed
 * text.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class PillBadgeDrawable extends Drawable {
    public final int width;
    public final ActionContinuation labelSource;
    public final int height;
    public final Paint fillPaint;
    public final Paint textPaint;

    public PillBadgeDrawable(Context context, int width, int color, ActionContinuation actionContinuation) {
        this.width = width;
        this.labelSource = actionContinuation;
        this.height = UiHelper.dpToPxNumber(context, 30);
        Paint paintC = new Paint(1);
        paintC.setColor(color);
        this.fillPaint = paintC;
        Paint createMonoPaint = UiHelper.createMonoPaint(context);
        createMonoPaint.setColor(ColorUtils.contrastColor(color));
        this.textPaint = createMonoPaint;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Using half the height as the corner radius turns the short ends into semicircles; for
        // example, a 90 px tall badge gets radius 45.
        float radius = bounds.height() / 2.0f;
        canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, radius, radius, this.fillPaint);
        String label = (String) this.labelSource.b();
        float centerX = bounds.left + (bounds.width() / 2.0f);
        float centerY = bounds.top + (bounds.height() / 2.0f);
        Paint textPaint = this.textPaint;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifts the baseline so the glyphs sit vertically centered. Ascent is negative: for
        // example, ascent −30 and descent 8 sum to −22, which moves the baseline 11 px down.
        centerY -= (metrics.ascent + metrics.descent) / 2.0f;
        canvas.drawText(label, centerX, centerY, textPaint);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha applies to the fill and the text alike, after which the drawable requests a
        // redraw.
        this.fillPaint.setAlpha(alpha);
        this.textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return -3;
    }
}
