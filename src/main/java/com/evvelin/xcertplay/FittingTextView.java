/*
 * Sizes a text box so every candidate text fits at a given width, and the box does not change size
 * as the text changes. fitToWidth asks variantsSource for the candidate strings and lays each out
 * with the view's own paint and spacing. It then sets maxLines and the layout params to the
 * tallest result, capped at maxLinesCap lines. A DisplayKey of the measurement inputs is cached,
 * so repeated calls with the same width and settings do no work. setText runs any textTransform
 * before the text reaches TextView.
 */
package com.evvelin.xcertplay;

import android.content.res.Configuration;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.UnaryFunction;
import unnamed.Collections2;

public final class FittingTextView extends TextView {
    public final int maxLinesCap;
    public final boolean fixed;
    public final UnaryFunction variantsSource;
    /**
     * Line count last applied to maxLines. It starts at the cap and is then set to the largest
     * line count any variant needs.
     */
    public int boxLines;
    public DisplayKey key;
    /**
     * Counts how many times the measuring branch of fitToWidth has run.
     */
    public int measureCount;
    public UnaryFunction textTransform;

    public FittingTextView(CarPlayHostActivity ctx, int maxLines, boolean fixed, UnaryFunction variantsSource) {
        super(ctx);
        this.maxLinesCap = maxLines;
        this.fixed = fixed;
        this.variantsSource = variantsSource;
        this.boxLines = maxLines;
        this.setGravity(17);
        // Only fixed views are clamped and ellipsized. fitToWidth also skips views that are not
        // fixed.
        if (fixed) {
            this.setMaxLines(maxLines);
            this.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public final void fitToWidth(int availableWidth) {
        if (!this.fixed || availableWidth <= 0) return;

        Configuration config = this.getResources().getConfiguration();
        float textSize = this.getTextSize();
        float fontScale = config.fontScale;
        String localeName = config.getLocales().toLanguageTags();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int paddingStart = this.getPaddingLeft();
        int paddingEnd = this.getPaddingRight();
        float lineSpacingExtra = this.getLineSpacingExtra();
        float lineSpacingMultiplier = this.getLineSpacingMultiplier();

        // Collects every input that changes text metrics, so a change of font scale, locale,
        // padding or line spacing forces a remeasure even at an unchanged width.
        DisplayKey key = new DisplayKey(
                availableWidth, textSize, fontScale,
                localeName, paddingTop, paddingBottom,
                paddingStart + paddingEnd, lineSpacingExtra, lineSpacingMultiplier
        );

        ViewGroup.LayoutParams params = this.getLayoutParams();
        boolean keyChanged = !key.equals(this.key);
        if (keyChanged
                || params == null
                || params.width != availableWidth) {
            this.key = key;
            this.measureCount = this.measureCount + 1;

            int usable = availableWidth - this.getCompoundPaddingLeft()
                    - this.getCompoundPaddingRight();
            // Text width excludes compound padding and drawables, and it is kept at 1 or more so
            // StaticLayout always gets a positive width. For example, a width of 300 with 12 of
            // padding on each side gives 276.
            int column = usable < 1 ? 1 : usable;

            Collection variants = (Collection) this.variantsSource.apply(this);

            Collection listToUse = variants;
            // With no variants, a sample line is measured so the box still gets a one-line height.
            if (variants.isEmpty()) {
                listToUse = (Collection) Collections2.singletonList("Ag");
            }

            int usedLines = 1;
            int height = 0;

            // Measure every variant and keep the largest line count and height
            Iterator iterator = ((List) listToUse).iterator();
            while (iterator.hasNext()) {
                CharSequence charSequence = (CharSequence) iterator.next();

                StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                        charSequence, 0, charSequence.length(), this.getPaint(), column
                ).setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setIncludePad(this.getIncludeFontPadding())
                        .setLineSpacing(this.getLineSpacingExtra(), this.getLineSpacingMultiplier())
                        .setBreakStrategy(this.getBreakStrategy())
                        .setHyphenationFrequency(this.getHyphenationFrequency());
                if (Build.VERSION.SDK_INT >= 28) {
                    ViewHelpers.setFallbackLineSpacingAlt(builder, this.isFallbackLineSpacing());
                }
                StaticLayout layout = builder.build();

                // A variant that wraps to 3 lines with a cap of 2 counts as 2 lines. The floor of
                // 1 keeps getLineBottom from being asked for line -1.
                int clampedLines = Math.min(layout.getLineCount(), this.maxLinesCap);
                if (clampedLines < 1) clampedLines = 1;

                if (clampedLines > usedLines) {
                    usedLines = clampedLines;
                }

                // Bottom padding is added only when the layout has more lines than are kept.
                int bottomPadding = clampedLines < layout.getLineCount() ? layout.getBottomPadding() : 0;
                int lineBottom = layout.getLineBottom(clampedLines - 1);
                Integer lineHeight = Integer.valueOf(lineBottom + bottomPadding);

                if (lineHeight > height) {
                    height = lineHeight;
                }
            }

            // Heights so far cover only the text. Compound top and bottom padding are added once,
            // after the tallest variant is found.
            Integer target = Integer.valueOf(
                    this.getCompoundPaddingTop()
                            + height
                            + this.getCompoundPaddingBottom()
            );
            height = target;

            // Checking getMaxLines as well catches a maxLines that was changed somewhere else.
            if (this.boxLines != usedLines || this.getMaxLines() != usedLines) {
                this.boxLines = usedLines;
                this.setMaxLines(usedLines);
            }

            if (params == null || params.width != availableWidth || params.height != height) {
                // Existing params are edited in place and reapplied with setLayoutParams.
                // LinearLayout params are created only when the view has none.
                ViewGroup.LayoutParams lp =
                        (params != null) ? params : new LinearLayout.LayoutParams(availableWidth, height);
                lp.width = availableWidth;
                lp.height = height;
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).gravity = 1;
                }
                this.setLayoutParams(lp);
            }
        }
    }

    public final int getBoxLines() {
        return this.boxLines;
    }

    public final boolean getFixed() {
        return this.fixed;
    }

    public final DisplayKey getKey() {
        return key;
    }

    public final int getMaxLinesCap() {
        return this.maxLinesCap;
    }

    public final int getMeasureCount() {
        return this.measureCount;
    }

    public final UnaryFunction getTextTransform() {
        return textTransform;
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        UnaryFunction transform = this.textTransform;
        // A null text skips the transform and is passed through unchanged.
        if (transform != null && text != null) {
            text = ((CharSequence) transform.apply(text));
        }
        super.setText(text, type);
    }

    public final void setTextTransform(UnaryFunction transform) {
        this.textTransform = transform;
    }
}
