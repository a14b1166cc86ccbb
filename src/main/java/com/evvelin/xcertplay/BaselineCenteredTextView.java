/*
 * Draws a text view whose single line is shifted vertically so that its measured ink bounds, not
 * the font's ascent and descent, sit in the middle of the padded content area. On each draw,
 * onDraw measures the text into the reused bounds rectangle and asks UiHelper for a baseline
 * offset. It then translates the canvas, lets TextView draw normally, and restores the canvas.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.widget.TextView;

import java.util.Set;

/**
 * Centres a single line of text vertically by its visible glyph bounds rather than by the font metrics.
 */
public final class BaselineCenteredTextView extends TextView {
    /**
     * Filled anew by getTextBounds on every draw, so one Rect serves all frames; its contents are
     * only meaningful during onDraw.
     */
    public final Rect textBounds;

    public BaselineCenteredTextView(SettingsActivity settingsActivity) {
        super(settingsActivity);
        this.textBounds = new Rect();
    }

    @Override // android.widget.TextView, android.view.View
    public final void onDraw(Canvas canvas) {
        String obj = getText().toString();
        Paint paint = getPaint();
        paint.getTextBounds(obj, 0, obj.length(), this.textBounds);
        int save = canvas.save();
        Layout layout = getLayout();
        // The shift applies only when a layout exists, it has exactly one line, the ink bounds are
        // non-empty and the baseline is known; multi-line or blank text is drawn unshifted.
        if (layout != null && layout.getLineCount() == 1 && !this.textBounds.isEmpty() && getBaseline() >= 0) {
            Set set = SettingsActivity.STATE_SET;
            float e = UiHelper.computeBaselineOffset(this, obj, this.textBounds, getBaseline());
            float paddingTop = getPaddingTop();
            // Shift equals half the content height, plus the top padding, minus the offset. For
            // example, height 100, padding 10 and 10, offset 30 gives 40 + 10 - 30 = 20 pixels
            // down.
            canvas.translate(0.0f, (((getHeight() - getPaddingTop()) - getPaddingBottom()) / 2.0f) + paddingTop - e);
        }
        super.onDraw(canvas);
        // Restoring to the saved count undoes the translate, even when none was applied, so the
        // shift never leaks into later drawing on this canvas.
        canvas.restoreToCount(save);
    }
}
