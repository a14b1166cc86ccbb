/*
 * Arranges two child views, primary and secondary, in one row and picks the first arrangement that
 * fits. onMeasure tries them in order. First it puts the secondary view beside the primary one,
 * shrinking the secondary view's height step by step. Next it retries at full size under
 * fallbackCheck. Then it floats the secondary view beside the description by reserving end padding
 * in the description. Finally it stacks the secondary view under the primary one or hides it. The
 * Task callbacks decide each fit after the primary view has been measured at the candidate width.
 * onMeasure leaves its choice in inline, stacked and besideDescription, and onLayout places the
 * children from those flags.
 */
package com.evvelin.xcertplay.settings;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import unnamed.MathUtils;
import unnamed.Task;

public final class AdaptiveRowLayout extends ViewGroup {
    public final View primary;
    public final View secondary;
    public final int fullSize;
    public final int gap;
    public final boolean secondaryAtEnd;
    /**
     * When true and no side-by-side arrangement fits, the secondary view goes under the primary
     * one, separated by gap. When false it is laid out with zero size.
     */
    public final boolean stacks;
    /**
     * Queried right after the primary view has been measured at the width left beside the
     * secondary view. A true result accepts the inline arrangement, and compute() must yield a
     * Boolean.
     */
    public final Task primaryFitCheck;
    /**
     * Fraction of the available width that bounds the secondary view's width. For example, 0.3 of
     * 400 px gives 120 px.
     */
    public final float minWidthFraction;
    /**
     * Smallest height, as a fraction of fullSize, that the secondary view may shrink to while
     * looking for an inline fit. A value of 1 or more turns shrinking off.
     */
    public final float minScale;
    /**
     * Optional test run once at full secondary height after the shrinking loop fails. Its result
     * alone decides inline.
     */
    public final Task fallbackCheck;
    public final TextView description;
    /**
     * Consulted while the primary view is measured at full width with end padding reserved in the
     * description. A true result selects besideDescription.
     */
    public final Task descriptionFitCheck;
    /**
     * The description's end padding captured at construction. It is restored whenever a value of
     * zero or less reaches setDescriptionPaddingEnd.
     */
    public final int defaultPaddingEnd;
    /**
     * inline, stacked and besideDescription are rewritten by each onMeasure and read by onLayout,
     * so they describe the last measure pass.
     */
    public boolean inline;
    public boolean stacked;
    public boolean besideDescription;

    public AdaptiveRowLayout(
            ContextWrapper context, View primary, View secondary, int fullSize, int gap,
            boolean stacks, Task primaryFitCheck, float minWidthFraction,
            float minScale, Task fallbackCheck, TextView description,
            Task descriptionFitCheck,
            int defaultMask
    ) {
        super(context);
        // Bits 4096 and 8192 of defaultMask discard the description and its fit check, whatever
        // was passed for them.
        if ((defaultMask & 4096) != 0) {
            description = null;
        }
        if ((defaultMask & 8192) != 0) {
            descriptionFitCheck = null;
        }
        this.primary = primary;
        this.secondary = secondary;
        this.fullSize = fullSize;
        this.gap = gap;
        this.secondaryAtEnd = true;
        this.stacks = stacks;
        this.primaryFitCheck = primaryFitCheck;
        this.minWidthFraction = minWidthFraction;
        this.minScale = minScale;
        this.fallbackCheck = fallbackCheck;
        this.description = description;
        this.descriptionFitCheck = descriptionFitCheck;
        this.inline = true;
        this.stacked = true;
        this.defaultPaddingEnd = description != null ? description.getPaddingEnd() : 0;
        // The primary view becomes child 0 and the secondary view child 1.
        this.addView(primary);
        this.addView(secondary);
    }

    public final boolean getInline() {
        return inline;
    }

    public final boolean getStacks() {
        return stacks;
    }

    public final boolean getBesideDescription() {
        return besideDescription;
    }

    /**
     * offset counts from the start edge, and right and bottom are the child's width and height,
     * not edges. In RTL, x is mirrored: width 400, offset 0 and child width 120 give left 280.
     */
    public static final void placeView(
            boolean isRtl, int width, View view, int offset, int y,
            int right, int bottom
    ) {
        int x = isRtl ? width - offset - right : offset;
        int l = x;
        int t = y;
        int r = x + right;
        int b = y + bottom;
        view.layout(l, t, r, b);
    }

    /**
     * Measures the secondary view at exactly maxHeight with widthSpec. Only if that makes it wider
     * than maxWidth is it measured a second time, with a reduced height and a capped width.
     */
    public static final void measureSecondaryCapped(
            AdaptiveRowLayout layout, int widthSpec, int maxWidth, int maxHeight
    ) {
        View s = layout.secondary;
        int exactHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        s.measure(widthSpec, exactHeightSpec);
        // Shrink the height proportionally so the width stays within maxWidth.
        if (s.getMeasuredWidth() > maxWidth) {
            // The product is taken in long so maxHeight * maxWidth cannot overflow int. For
            // example, 48 * 120 / 160 = 36.
            int height = (int) ((long) maxHeight * (long) maxWidth / (long) s.getMeasuredWidth());
            int cappedHeight = height;
            if (height < 1) {
                cappedHeight = 1;
            }

            // 0x80000000 is MeasureSpec.AT_MOST, so the view may still come out narrower than
            // maxWidth.
            int cappedWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, 0x80000000);
            height = MeasureSpec.makeMeasureSpec(cappedHeight, MeasureSpec.EXACTLY);
            s.measure(cappedWidthSpec, height);
        }

    }

    /**
     * Returns the y that centres the secondary view on the description's text area, treating the
     * description as ending at the primary view's bottom. Example: primary height 100 and
     * description height 40 with paddings 4 and 4 give a text area starting at 64 with height 32,
     * so a 24 px secondary view gets 64 + 4 = 68. Results below 0 become 0, and without a
     * description the result is 0.
     */
    public final int getSecondaryTop() {
        TextView desc = this.description;
        if (desc == null) {
            return 0;
        } else {
            int descTextHeight = desc.getMeasuredHeight() - desc.getPaddingTop() - desc.getPaddingBottom();
            int descTop = this.primary.getMeasuredHeight() - desc.getMeasuredHeight() + desc.getPaddingTop();
            return Math.max(0, descTop + (descTextHeight - this.secondary.getMeasuredHeight()) / 2);
        }
    }

    /**
     * A value of zero or less restores defaultPaddingEnd. setPaddingRelative runs only when the
     * end padding actually changes, and it keeps start, top and bottom as they are.
     */
    public final void setDescriptionPaddingEnd(int paddingEnd) {
        TextView desc = this.description;
        if (desc != null) {
            if (paddingEnd <= 0) paddingEnd = this.defaultPaddingEnd;
            if (desc.getPaddingEnd() != paddingEnd) {
                desc.setPaddingRelative(
                        desc.getPaddingStart(),
                        desc.getPaddingTop(),
                        paddingEnd,
                        desc.getPaddingBottom()
                );
            }
        }
    }

    /**
     * Marks the view and every descendant as needing layout. The next measure() then reruns
     * onMeasure through the whole subtree even when the specs equal an earlier pass, which matters
     * because onMeasure measures the primary view repeatedly under different conditions.
     */
    public static final void forceLayoutRecursive(View view) {
        view.forceLayout();
        if (!(view instanceof ViewGroup)) return;

        ViewGroup group = (ViewGroup) view;
        int i = 0;
        for (int max = group.getChildCount(); i < max; i++) {
            View child = group.getChildAt(i);
            forceLayoutRecursive(child);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get an UNSPECIFIED height spec, so only the width from widthMeasureSpec
        // constrains them.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The secondary width cap is maxWidth * minWidthFraction, passed to MathUtils.clamp with
        // bounds 1 and max(1, maxWidth).
        int maxSecondary = MathUtils.clamp((int) (maxWidth * this.minWidthFraction), 1, Math.max(1, maxWidth));
        // Up to five height steps (0 to 4) are tried when shrinking is allowed, and a single
        // full-size attempt when minScale is 1 or more.
        int maxStep = this.minScale >= 1.0f ? 0 : 4;

        // These are reset on every pass, and the description padding returns to its default so a
        // previous besideDescription result does not narrow the text now.
        inline = false;
        besideDescription = false;
        setDescriptionPaddingEnd(0);

        // With a GONE secondary view, the primary view takes the full width and the row is exactly
        // its height.
        if (this.secondary.getVisibility() == GONE) {

            int maxWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            forceLayoutRecursive(this.primary);
            this.primary.measure(maxWidthSpec, heightSpec);
            stacked = false;
            this.setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                    resolveSize(this.primary.getMeasuredHeight(), heightMeasureSpec));
        } else {
            int step;
            int remaining;
            int availWidth;
            float shrinkRange = 1.0F - this.minScale;

            // Shrink the secondary view step by step until the primary view fits beside it.
            for (step = 0; step <= maxStep; ++step) {
                // Height falls linearly from fullSize to minScale * fullSize. With minScale 0.6,
                // maxStep 4 and fullSize 48, the steps give 48, 43, 38, 33 and 28. Math.max(1,
                // maxStep) avoids dividing by zero when maxStep is 0.
                int maxHeight = (int) ((1.0F - step * shrinkRange / Math.max(1, maxStep)) * (float) this.fullSize);
                if (maxHeight < 1) {
                    maxHeight = 1;
                }

                measureSecondaryCapped(this, heightSpec, maxSecondary, maxHeight);
                // remaining is the width left for the primary view. When it is 0 or less, this
                // step is skipped without consulting primaryFitCheck.
                remaining = maxWidth - this.secondary.getMeasuredWidth() - this.gap;
                if (remaining > 0) {
                    availWidth = MeasureSpec.makeMeasureSpec(remaining, MeasureSpec.EXACTLY);
                    forceLayoutRecursive(this.primary);
                    this.primary.measure(availWidth, heightSpec);
                    if ((Boolean) this.primaryFitCheck.compute()) {
                        this.inline = true;
                        break;
                    }
                }

                if (step == maxStep) break;
            }

            // Retries with the secondary view at full height. Unlike the loop, it takes
            // fallbackCheck's answer directly, and it does nothing when remaining is 0 or less.
            if (!this.inline && this.fallbackCheck != null) {
                measureSecondaryCapped(this, heightSpec, maxSecondary, this.fullSize);
                remaining = maxWidth - this.secondary.getMeasuredWidth() - this.gap;
                if (remaining > 0) {
                    availWidth = MeasureSpec.makeMeasureSpec(remaining, MeasureSpec.EXACTLY);
                    forceLayoutRecursive(this.primary);
                    this.primary.measure(availWidth, heightSpec);
                    this.inline = (Boolean) this.fallbackCheck.compute();
                }
            }

            // Keeps the primary view at full width but reserves end padding in the description
            // equal to the secondary width plus gap, so the secondary view can sit beside the
            // description's text. This is tried only for a visible description that has text.
            if (!this.inline && this.description != null && this.descriptionFitCheck != null && this.description.getVisibility() != GONE) {
                CharSequence text = this.description.getText();
                boolean hasText = text != null && text.length() != 0;
                if (hasText) {
                    for (step = 0; step <= maxStep; ++step) {
                        int maxH = (int) ((1.0F - step * shrinkRange / Math.max(1, maxStep)) * (float) this.fullSize);
                        if (maxH < 1) {
                            maxH = 1;
                        }

                        measureSecondaryCapped(this, heightSpec, maxSecondary, maxH);
                        this.setDescriptionPaddingEnd(this.secondary.getMeasuredWidth() + this.gap);
                        int fullWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                        forceLayoutRecursive(this.primary);
                        this.primary.measure(fullWidthSpec, heightSpec);
                        if ((Boolean) this.descriptionFitCheck.compute()) {
                            this.inline = true;
                            this.besideDescription = true;
                            break;
                        }

                        if (step == maxStep) break;
                    }

                    // When no step fit, the reserved padding is removed again before the final
                    // measurement.
                    if (!this.besideDescription) {
                        this.setDescriptionPaddingEnd(0);
                    }
                }
            }

            // Nothing fit inline, so the primary view takes the full width. The secondary view
            // gets exactly fullSize height and a width of at most maxWidth (0x80000000 is
            // AT_MOST).
            if (!this.inline) {
                availWidth = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                forceLayoutRecursive(this.primary);
                this.primary.measure(availWidth, heightSpec);
                availWidth = MeasureSpec.makeMeasureSpec(maxWidth, 0x80000000);
                int secondaryHeightSpec = MeasureSpec.makeMeasureSpec(this.fullSize, MeasureSpec.EXACTLY);
                this.secondary.measure(availWidth, secondaryHeightSpec);
            }

            // stacked is true whenever inline is, but onLayout checks inline first. The stacked
            // branch therefore applies only when stacks is set and nothing fit inline.
            this.stacked = this.inline || this.stacks;
            int measuredHeight;
            // Beside the description, the row must reach the secondary view's bottom, which may
            // lie below the primary view. Inline takes the taller child, and stacked adds both
            // heights plus gap.
            if (this.besideDescription) {
                int primaryHeight = this.primary.getMeasuredHeight();
                int secondaryBottom = this.getSecondaryTop() + this.secondary.getMeasuredHeight();
                measuredHeight = Math.max(primaryHeight, secondaryBottom);
            } else if (this.inline) {
                measuredHeight = Math.max(this.primary.getMeasuredHeight(), this.secondary.getMeasuredHeight());
            } else if (this.stacked) {
                measuredHeight = this.primary.getMeasuredHeight() + this.gap + this.secondary.getMeasuredHeight();
            } else {
                measuredHeight = this.primary.getMeasuredHeight();
            }
            this.setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                    resolveSize(measuredHeight, heightMeasureSpec));

        }
    }

    /**
     * onLayout relies on the flags and measured sizes from the preceding onMeasure, and placeView
     * mirrors every x position in RTL.
     */
    @Override
    public final void onLayout(boolean isLayoutDirty, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int layoutDirection = this.getLayoutDirection();
        boolean isRtl = layoutDirection == 1;
        int secondaryWidth = this.secondary.getMeasuredWidth();
        int secondaryHeight = this.secondary.getMeasuredHeight();
        int primaryWidth = this.primary.getMeasuredWidth();
        int primaryHeight = this.primary.getMeasuredHeight();
        if (this.besideDescription) {
            placeView(isRtl, width, this.primary, 0, 0, primaryWidth, primaryHeight);
            int secondaryTop = this.getSecondaryTop();
            // Passing width - secondaryWidth as the offset puts the secondary view against the end
            // edge.
            placeView(isRtl, width, this.secondary, width - secondaryWidth, secondaryTop, secondaryWidth, secondaryHeight);
        } else if (this.inline) {
            boolean atEnd = this.secondaryAtEnd;
            // The constructor sets secondaryAtEnd to true, so the secondary view goes to the end
            // edge and the primary view to the start, both centred vertically in the row.
            int secondaryLeft = atEnd ? width - secondaryWidth : 0;
            int primaryLeft = atEnd ? 0 : secondaryWidth + this.gap;
            int secondaryTopInline = (height - secondaryHeight) / 2;
            placeView(isRtl, width, this.secondary, secondaryLeft, secondaryTopInline, secondaryWidth, secondaryHeight);
            int primaryTopInline = (height - primaryHeight) / 2;
            placeView(isRtl, width, this.primary, primaryLeft, primaryTopInline, primaryWidth, primaryHeight);
        } else if (this.stacked) {
            placeView(isRtl, width, this.primary, 0, 0, primaryWidth, primaryHeight);
            placeView(isRtl, width, this.secondary, 0, primaryHeight + this.gap, secondaryWidth, secondaryHeight);
        } else {
            placeView(isRtl, width, this.primary, 0, 0, primaryWidth, primaryHeight);
            // With neither arrangement chosen, the secondary view gets empty bounds and occupies
            // no space.
            this.secondary.layout(0, 0, 0, 0);
        }

    }
}
