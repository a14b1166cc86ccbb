/*
 * Shifts this EditText's drawing vertically by translating the canvas around super.onDraw. The
 * baseline to align comes from getBaseline when the field has text or the hint is empty. For a
 * non-empty hint on an empty field, it comes from a one-line StaticLayout of the hint, and
 * lastText, lastHeight and lastTextSize decide when that layout must be built again.
 * UiHelper.computeBaselineOffset turns the chosen baseline into the value subtracted from the
 * padded slot's center.
 */
package com.evvelin.xcertplay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.EditText;

import unnamed.ContentEquality;

/**
 * An EditText whose drawing is shifted so its text, or its hint while empty, sits centered
 * in the field. The hint's baseline is measured on a one-line layout and cached until the
 * hint, the height or the text size changes. Only the draw is translated.
 */
public final class BaselineHintEditText extends EditText {

    /**
     * The hint string that baselineOffset was measured for. It starts null, so the first draw of a
     * hint compares against nothing stored.
     */
    public String lastText;

    public int baselineOffset;

    public final Rect bounds = new Rect();

    /**
     * -1 never equals a real view height, so the first hint draw always builds the layout.
     */
    public int lastHeight = -1;

    public float lastTextSize = -1.0F;

    public BaselineHintEditText(SettingsActivity context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        CharSequence text = getText();
        CharSequence hint;
        // When the field has content, hint holds the typed text itself, so computeBaselineOffset
        // below measures what is actually drawn.
        if (text != null && text.length() != 0) {
            hint = getText();
        } else {
            hint = getHint();
            if (hint == null) {
                hint = "";
            }
        }

        CharSequence current = getText();
        int hintBaseline;
        // Typed text or an empty hint keeps the view's own baseline. Only a non-empty hint on an
        // empty field needs the measured one.
        if (current != null && current.length() != 0 || hint.length() <= 0) {
            hintBaseline = getBaseline();
        } else {
            if (!ContentEquality.areEqual(hint.toString(), lastText)
                    || getHeight() != lastHeight
                    || getPaint().getTextSize() != lastTextSize) {
                int availableWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
                int desired = (int) Math.ceil(Layout.getDesiredWidth(hint, getPaint()));
                // The width is at least 1 and never narrower than the hint's desired width. For
                // example, an available width of 0 with a desired width of 120 gives 120.
                int layoutWidth = Math.max(availableWidth < 1 ? 1 : availableWidth, desired);
                StaticLayout.Builder builder = StaticLayout.Builder
                        .obtain(hint, 0, hint.length(), getPaint(), layoutWidth)
                        .setMaxLines(1)
                        .setIncludePad(getIncludeFontPadding());
                if (Build.VERSION.SDK_INT >= 28) {
                    builder.setUseLineSpacingFromFallbacks(isFallbackLineSpacing());
                }
                Layout layout = builder.build();
                int top = getExtendedPaddingTop();
                int spare = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom() - layout.getHeight();
                // spare is clamped to 0 when the layout is taller than the slot. For example,
                // height 100 with paddings 10 and 10 and a layout height of 40 gives spare 40, so
                // the offset is lineBaseline plus 20 plus 10.
                baselineOffset = layout.getLineBaseline(0) + (spare < 0 ? 0 : spare) / 2 + top;
                lastText = hint.toString();
                lastHeight = getHeight();
                lastTextSize = getPaint().getTextSize();
            }
            hintBaseline = baselineOffset;
        }

        float dy;
        // A negative getBaseline leaves the drawing unshifted.
        if (getBaseline() >= 0) {
            float paddingTop = getPaddingTop();
            float slotCenter = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0F + paddingTop;
            dy = slotCenter - UiHelper.computeBaselineOffset(this, hint, bounds, hintBaseline);
        } else {
            dy = 0.0F;
        }

        // Saving and restoring confines the translation to super.onDraw, so later drawing on this
        // canvas is not shifted.
        int save = canvas.save();
        canvas.translate(0.0F, dy);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
