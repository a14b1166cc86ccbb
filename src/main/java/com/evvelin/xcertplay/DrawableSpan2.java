/*
 * The span reports a size that widens the line's font metrics so the drawable fits without
 * clipping. It draws the drawable centred at half a capital-H height above the baseline, the same
 * centre getSize assumes.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

// ── Drawable Span ─────────────────────────────────────────────────
// ReplacementSpan that draws a Drawable inline in a TextView,
// vertically centred against the height of a capital "H".
public final class DrawableSpan2 extends ReplacementSpan {
    public final Drawable drawable;
    public final int padding; // extra horizontal space after the drawable

    // Always uses no padding.
    public DrawableSpan2(Drawable drawable, int padding, int defaultMask) {
        this.drawable = drawable;
        this.padding = 0;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = this.drawable;
        // fm is null when only the width is wanted, and the metrics are adjusted only when a
        // FontMetricsInt is passed.
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            Rect rect = new Rect();
            paint.getTextBounds("H", 0, 1, rect);
            // top2 is the H centre relative to the baseline (negative means up), and the drawable
            // spans top2 ± height2. Example: H height 20 and drawable height 30 give top2 -10 and
            // height2 15, so ascent becomes at most -25 and descent at least 5.
            int top2 = -rect.height() / 2;
            int height2 = drawable.getBounds().height() / 2;
            int minTop = fm.ascent = Math.min(fontMetricsInt.ascent, top2 - height2);
            fm.top = Math.min(fontMetricsInt.top, minTop);
            int maxBottom = fm.descent = Math.max(fontMetricsInt.descent, top2 + height2);
            fm.bottom = Math.max(fontMetricsInt.bottom, maxBottom);
        }
        // The width is the bounds' right edge, so a positive left bound also adds to the width,
        // plus padding.
        return drawable.getBounds().right + this.padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        canvas.save();

        Rect rect = new Rect();
        paint.getTextBounds("H", 0, 1, rect);
        // y is the baseline, so this centre matches the one getSize reserves room for.
        float lineCY = (float) y - ((float) rect.height() / 2.0f);
        Drawable drawable = this.drawable;
        // The translate moves the drawable's top to the centre minus half its height. The save and
        // restore keep the translate from affecting later drawing.
        canvas.translate(x, lineCY - ((float) drawable.getBounds().height() / 2.0f));
        drawable.draw(canvas);
        canvas.restore();
    }

    public DrawableSpan2(Drawable drawable, int padding) {
        this.drawable = drawable;
        this.padding = padding;
    }
}
