/*
 * Replaces a span of text with a drawable that is sized from the font and vertically centered on
 * the text's middle. A gap of 0.35 times the text size is split evenly on both sides of the icon.
 * getSize reports the gap plus the icon width and widens the line metrics so the icon fits; draw
 * places the icon using the same height and width rules, so both must change together.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import unnamed.MathUtils;

public final class DrawableSpan extends ReplacementSpan {
    public static final int defaultValue = 0;
    public final Drawable drawable;
    /**
     * Color applied only when the tinted flag is set.
     */
    public final int tint;
    public final float scale;
    public final boolean fitHeight;
    public final boolean tinted;

    public DrawableSpan(Drawable drawable, int tint, float scale, int flags) {
        // Bit 8 clear keeps the drawable's own height, and bit 32 set applies the tint. Flags 0
        // mean own height with no tint; flags 40 mean a font-scaled height with a tint.
        boolean fitHeight = (flags & 8) == 0;
        boolean tinted = (flags & 32) != 0;
        this.drawable = drawable;
        this.tint = tint;
        this.scale = scale;
        this.fitHeight = fitHeight;
        this.tinted = tinted;
    }

    /**
     * Falls back to the text size times scale, rounded, when the intrinsic height is unusable;
     * text size 40 with scale 1.2 gives 48.
     */
    public final int getIconHeight(Paint paint) {
        if (this.fitHeight && this.drawable.getIntrinsicHeight() > 0) {
            return this.drawable.getIntrinsicHeight();
        }
        return MathUtils.roundToInt(paint.getTextSize() * this.scale);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int width;
        int iconHeight = getIconHeight(paint);
        int scaledHeight = getIconHeight(paint);
        int intrinsicWidth = this.drawable.getIntrinsicWidth();
        int intrinsicHeight = this.drawable.getIntrinsicHeight();
        // Width keeps the drawable's aspect ratio, or is square without an intrinsic size: height
        // 48 with an intrinsic size of 24×12 gives width 96.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            width = scaledHeight;
        } else {
            width = MathUtils.roundToInt((((float) scaledHeight) * ((float) intrinsicWidth)) / ((float) intrinsicHeight));
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Center the icon on the middle of the text, after half the spacing.
        int iconTop = ((fontMetricsInt.ascent + fontMetricsInt.descent) / 2) + y - (iconHeight / 2);
        // With text size 40 the full gap is 14, so the icon starts at x + 7.
        int left = MathUtils.roundToInt(paint.getTextSize() * 0.35f / 2.0f + x);
        this.drawable.setBounds(left, iconTop, left + width, iconTop + iconHeight);
        if (this.tinted) {
            this.drawable.setTint(this.tint);
        }
        this.drawable.draw(canvas);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Metrics are null when only the width is wanted. Otherwise ascent and descent are pushed
        // out just enough that an icon centered on the text's middle fits, and top and bottom are
        // kept at least that far out.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int center = (textMetrics.ascent + textMetrics.descent) / 2;
            int halfHeight = getIconHeight(paint) / 2;
            fontMetricsInt.ascent = Math.min(textMetrics.ascent, center - halfHeight);
            fontMetricsInt.descent = Math.max(textMetrics.descent, center + halfHeight);
            fontMetricsInt.top = Math.min(textMetrics.top, fontMetricsInt.ascent);
            fontMetricsInt.bottom = Math.max(textMetrics.bottom, fontMetricsInt.descent);
        }
        int iconHeight = getIconHeight(paint);
        int intrinsicWidth = this.drawable.getIntrinsicWidth();
        int intrinsicHeight = this.drawable.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            // Width must match what draw uses: the full gap plus the aspect-scaled (or square)
            // icon width.
            return MathUtils.roundToInt(paint.getTextSize() * 0.35f) + iconHeight;
        }
        return MathUtils.roundToInt(paint.getTextSize() * 0.35f) + MathUtils.roundToInt((((float) iconHeight) * ((float) intrinsicWidth)) / ((float) intrinsicHeight));
    }
}
