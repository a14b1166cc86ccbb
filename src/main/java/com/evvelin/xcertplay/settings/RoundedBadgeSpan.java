/*
 * Replaces a span of text with a pill-shaped badge. The text is redrawn with a bold, letter-spaced
 * copy of the line's paint, in the full badge color, over a rounded rectangle filled with
 * ColorMath.withAlpha(color, 56). getSize and draw build the same badge paint, so the reserved
 * width matches the drawn text plus padding on both sides.
 */
package com.evvelin.xcertplay.settings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.evvelin.xcertplay.ViewHelpers;

import unnamed.ColorMath;

public final class RoundedBadgeSpan extends ReplacementSpan {
    public final int color;
    public final float padding;
    public final RectF bounds;

    public RoundedBadgeSpan(float paddingScale, int color) {
        this.color = color;
        // Horizontal padding on each side is 6 units times paddingScale.
        this.padding = 6.0f * paddingScale;
        this.bounds = new RectF();
    }

    /**
     * Copies the paint, keeping its text size, and makes it bold. API 28 and later take the face
     * from ViewHelpers.boldTypeface, and older versions use Typeface.create with BOLD. Fake bold
     * is switched off.
     */
    public static TextPaint createBadgePaint(Paint paint) {
        TextPaint bold = new TextPaint(paint);
        float textSize = paint.getTextSize() * 1.0f;
        bold.setTextSize(textSize);
        Typeface tf = Build.VERSION.SDK_INT >= 28
                ? ViewHelpers.boldTypeface(paint.getTypeface())
                : Typeface.create(paint.getTypeface(), Typeface.BOLD);
        bold.setTypeface(tf);
        bold.setFakeBoldText(false);
        bold.setLetterSpacing(0.04f);
        return bold;
    }

    @Override
    public final void draw(
            Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint
    ) {
        TextPaint bold = createBadgePaint(paint);
        Paint.FontMetrics badgeFontMetrics = bold.getFontMetrics();
        Paint.FontMetrics textFontMetrics = paint.getFontMetrics();
        float segment = bold.measureText(text, start, end);
        float xTextWidth = x + segment;
        float segment1 = 2f * this.padding;
        float xRight = xTextWidth + segment1;
        // yTop holds the vertical middle of the surrounding text: the baseline plus half of ascent
        // + descent, where ascent is negative.
        float yTop = y + (textFontMetrics.ascent + textFontMetrics.descent) / 2;
        // The radius is half the badge font's height, so the pill is that tall and fully rounded
        // at both ends.
        float radius = (badgeFontMetrics.descent - badgeFontMetrics.ascent) / 2 + 0;
        RectF bounds1 = this.bounds;
        float yBottom = yTop + radius;
        bounds1.set(x, yTop - radius, xRight, yBottom);
        bold.setStyle(Paint.Style.FILL);
        bold.setColor(ColorMath.withAlpha(this.color, 56));
        RectF segment2 = this.bounds;
        canvas.drawRoundRect(segment2, radius, radius, bold);
        bold.setColor(this.color);
        float xTextAfterPadding = x + this.padding;
        float badgeCenterY = (badgeFontMetrics.ascent + badgeFontMetrics.descent) / 2;
        // Subtracting the badge font's own centre offset puts the middle of the badge text on
        // yTop.
        canvas.drawText(text, start, end, xTextAfterPadding, yTop - badgeCenterY, bold);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copies the line's metrics unchanged so the badge does not change line height. The width
        // is the text width plus both paddings, rounded up: 40.3 + 12 gives 53.
        if (fm != null) paint.getFontMetricsInt(fm);
        float textWidth = createBadgePaint(paint).measureText(text, start, end);
        return (int) (float) Math.ceil(2.0f * this.padding + textWidth);
    }
}
