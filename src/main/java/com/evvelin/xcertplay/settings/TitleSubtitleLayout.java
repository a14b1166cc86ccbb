/*
 * Places a subtitle either at the end of the title on a shared baseline or under the title,
 * honouring padding and mirroring positions in RTL. onMeasure measures the title first. If the
 * side-by-side form is allowed and the subtitle has text, it then tries the subtitle in the width
 * left after the title slot and gap. It leaves stacked true for side by side and false for below,
 * and onLayout reads that flag. titleColumn widens the title slot, so the side-by-side subtitle
 * never starts before titleColumn + gap.
 */
package com.evvelin.xcertplay.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.MathUtils;

public final class TitleSubtitleLayout extends ViewGroup {
    public final TextView title;
    public final TextView subtitle;
    /**
     * When false, the subtitle always goes under the title.
     */
    public final boolean besideAllowed;
    public final int gap;
    public boolean stacked;
    /**
     * The minimum width reserved for the title in the side-by-side form, where 0 means the title's
     * own width. Setting it requests a new layout.
     */
    public int titleColumn;

    public TitleSubtitleLayout(Context ctx, TextView title, TextView subtitle, boolean besideAllowed) {
        super(ctx);
        this.title = title;
        this.subtitle = subtitle;
        this.besideAllowed = besideAllowed;
        // 12 dp converted to pixels, for example 36 px at density 3.
        this.gap = MathUtils.roundToInt(12f * this.getResources().getDisplayMetrics().density);
        addView(title, new LayoutParams(-2, -2));
        addView(subtitle, new LayoutParams(-2, -2));
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final TextView getSubtitle() {
        return this.subtitle;
    }

    public final boolean getBesideAllowed() {
        return this.besideAllowed;
    }

    public final int getTitleColumn() {
        return this.titleColumn;
    }

    public final void setTitleColumn(int value) {
        this.titleColumn = value;
        this.requestLayout();
    }

    /**
     * offset counts from the start edge inside the padding. In RTL, x = width - paddingRight -
     * offset - childWidth: width 400, padding 16, offset 0 and child width 100 give 284.
     */
    public static final void placeView(
            boolean isRtl, int width, TitleSubtitleLayout parent, View view, int offset, int y
    ) {
        int xLeft;
        if (isRtl) {
            xLeft = width - parent.getPaddingRight() - offset - view.getMeasuredWidth();
        } else {
            xLeft = parent.getPaddingLeft() + offset;
        }

        int xRight = xLeft + view.getMeasuredWidth();
        int yBottom = y + view.getMeasuredHeight();
        view.layout(xLeft, y, xRight, yBottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int innerWidth;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // 1073741823 is the largest size a MeasureSpec can carry, used as the inner width when
            // the parent sets no limit.
            innerWidth = 1073741823;
        } else {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            innerWidth = size - this.getPaddingLeft() - this.getPaddingRight();
        }

        int widthConstraint;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthConstraint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            widthConstraint = Math.max(0, innerWidth);
            // Children are measured AT_MOST the inner width, so they wrap to it but report their
            // natural width when shorter.
            widthConstraint = MeasureSpec.makeMeasureSpec(widthConstraint, MeasureSpec.AT_MOST);
        }

        int heightConstraint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // forceLayout makes both TextViews rerun onMeasure even when the specs are unchanged.
        this.title.forceLayout();
        this.subtitle.forceLayout();
        this.title.measure(widthConstraint, heightConstraint);
        boolean subtitleNonEmpty = false;
        if (this.subtitle.getVisibility() != GONE) {
            CharSequence text = this.subtitle.getText();
            subtitleNonEmpty = text.length() > 0;
        }

        // The title slot is the wider of the title and titleColumn. remaining is what is left for
        // the subtitle after that slot and the gap.
        int titleEffective = Math.max(this.title.getMeasuredWidth(), this.titleColumn);
        int remaining = innerWidth - titleEffective - this.gap;
        boolean shouldStack = false;
        // Place the subtitle beside a single-line title when it fits there.
        if (this.besideAllowed && subtitleNonEmpty && this.title.getLineCount() <= 1 && remaining > 0) {
            // Under an UNSPECIFIED parent, the subtitle is tried without a width limit.
            int subtitleConstraint = widthMode != MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(remaining, MeasureSpec.AT_MOST) : widthConstraint;
            this.subtitle.measure(subtitleConstraint, heightConstraint);
            int lines = this.subtitle.getLineCount();
            CharSequence text = this.subtitle.getText();
            int newlineCount = 0;

            for (int i = 0; i < text.length(); i++) {
                int ch = text.charAt(i);
                if (ch == '\n') {
                    newlineCount++;
                }
            }

            // The number of lines the subtitle's explicit newlines alone produce is the newline
            // count plus one.
            newlineCount++;
            // Side by side is chosen when the subtitle wraps to no more lines than its explicit
            // newlines produce, or when titleColumn is set and the remaining width is at least a
            // third of the inner width. Example: inner width 300, title 100 and gap 12 leave 188.
            // A one-line subtitle that measures 1 line goes beside, and one wrapping to 2 lines
            // goes below unless titleColumn > 0, since 188 * 3 >= 300.
            if (lines <= newlineCount || this.titleColumn > 0 && remaining * 3 >= innerWidth) {
                shouldStack = true;
            }

            stacked = shouldStack;
        } else {
            stacked = false;
        }

        // Under the title, the subtitle is measured again at the full width, since the trial used
        // the narrower remaining width.
        if (!stacked && subtitleNonEmpty) {
            this.subtitle.measure(widthConstraint, heightConstraint);
        }

        int finalWidth;
        int finalHeight;
        if (stacked) {
            // Side by side, both views share the larger baseline, each is shifted down by the
            // difference, and the height covers the lower bottom. Example: title baseline 20,
            // height 28 and subtitle baseline 14, height 20 give offsets 0 and 6 and a height of
            // max(28, 26) = 28.
            int tBase = this.title.getBaseline();
            int sBase = this.subtitle.getBaseline();
            int baseline = Math.max(tBase, sBase);
            int width = titleEffective + this.gap;
            int subtitleWidth = this.subtitle.getMeasuredWidth();
            finalWidth = width + subtitleWidth;
            int maxYOffset = baseline - this.title.getBaseline();
            int totalHeight = this.title.getMeasuredHeight();
            int titleHeightWidth = maxYOffset + totalHeight;
            int subtitleYOffset = baseline - this.subtitle.getBaseline();
            int subtitleHeight = this.subtitle.getMeasuredHeight();
            int subtitleSpan = subtitleYOffset + subtitleHeight;
            finalHeight = Math.max(titleHeightWidth, subtitleSpan);
        } else {
            // Below, the width is the wider child and the height the sum, and an empty or GONE
            // subtitle adds nothing.
            int titleWidth = this.title.getMeasuredWidth();
            int subtitleWidth = 0;
            if (subtitleNonEmpty) {
                subtitleWidth = this.subtitle.getMeasuredWidth();
            }

            finalWidth = Math.max(titleWidth, subtitleWidth);
            int titleHeight = this.title.getMeasuredHeight();
            int subtitleHeight = 0;
            if (subtitleNonEmpty) {
                subtitleHeight = this.subtitle.getMeasuredHeight();
            }

            finalHeight = titleHeight + subtitleHeight;
        }

        // The measured content size is padded on every side before resolveSize applies the
        // parent's limits.
        int measuredWidth = this.getPaddingLeft() + finalWidth + this.getPaddingRight();
        int measuredHeight = this.getPaddingTop() + finalHeight + this.getPaddingBottom();
        int resolvedWidth = resolveSize(measuredWidth, widthMeasureSpec);
        int resolvedHeight = resolveSize(measuredHeight, heightMeasureSpec);
        this.setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    @Override
    public final void onLayout(boolean isLayoutDirty, int left, int top, int right, int bottom) {
        int layoutDirection = this.getLayoutDirection();
        boolean isRtl = layoutDirection == 1;
        int width = right - left;
        if (this.stacked) {
            int tBase = this.title.getBaseline();
            int sBase = this.subtitle.getBaseline();
            int baseline = Math.max(tBase, sBase);
            // Same baseline arithmetic as onMeasure, shifted by the top padding.
            int titleYOffset = this.getPaddingTop() + baseline - this.title.getBaseline();
            placeView(isRtl, width, this, this.title, 0, titleYOffset);
            int titleEffective = Math.max(this.title.getMeasuredWidth(), this.titleColumn);
            int subtitleOffset = this.gap + titleEffective;
            int subtitleYOffset = this.getPaddingTop() + baseline - this.subtitle.getBaseline();
            placeView(isRtl, width, this, this.subtitle, subtitleOffset, subtitleYOffset);
        } else {
            int titleYOffset = this.getPaddingTop();
            placeView(isRtl, width, this, this.title, 0, titleYOffset);
            // Below, the subtitle starts directly after the title's measured height, with no gap.
            int subtitleYOffset = this.getPaddingTop() + this.title.getMeasuredHeight();
            placeView(isRtl, width, this, this.subtitle, 0, subtitleYOffset);
        }
    }
}
