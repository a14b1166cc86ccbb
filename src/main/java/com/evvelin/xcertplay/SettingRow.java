/*
 * Row layout for the settings screen. onMeasure measures the control at its natural width, checks
 * whether the text can sit beside it, and may re-measure the text at several widths. It stores the
 * outcome in inline, which onLayout then reads, so a layout pass always relies on the preceding
 * measure. Placement is mirrored for right-to-left layouts through a shared helper, and the row
 * never gets shorter than its 56 dp minimum.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One settings row: the title (or a title/subtitle stack) and a trailing control, side by side
 * when they fit, otherwise with the control below the text.
 */
public final class SettingRow extends ViewGroup {
    public final TextView title;
    public final View control;
    public final TextView description;
    /**
     * Horizontal gap of 16 dp between the text and the control when they share a line.
     */
    public final int horizontalGap;
    /**
     * Vertical gap of 8 dp between the text and the control when the control sits below.
     */
    public final int verticalGap;
    public final View contentView;
    /**
     * Written by onMeasure and read by onLayout; true places the control beside the text.
     */
    public boolean inline = true;

    public SettingRow(Context ctx, TextView titleView, View controlView, TextView descriptionView, com.evvelin.xcertplay.settings.AdaptiveRowLayout stackView) {
        super(ctx);
        this.title = titleView;
        this.control = controlView;
        this.description = descriptionView;
        this.horizontalGap = ActivityHolder.dpToPx(ctx, 16);
        this.verticalGap = ActivityHolder.dpToPx(ctx, 8);
        View textView;
        // A supplied stacking layout wins over a built title/subtitle view, and either wins over
        // the bare title. Only the chosen view and the control become children.
        if (stackView != null) {
            textView = stackView;
        } else if (descriptionView != null) {
            // With a subtitle, title and subtitle are stacked in one view.
            textView = new com.evvelin.xcertplay.settings.TitleSubtitleLayout(ctx, titleView, descriptionView, false);
        } else {
            textView = titleView;
        }
        this.contentView = textView;
        addView(this.contentView);
        addView(controlView);
        setMinimumHeight(ActivityHolder.dpToPx(ctx, 56));
    }

    /** Forces a new layout of the view and all its descendants. */
    public static final void forceLayoutTree(View view) {
        // View.measure reuses a cached result for an unchanged spec, so every descendant is marked
        // to make the next measure run again.
        view.forceLayout();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = group.getChildAt(i);
                forceLayoutTree(childAt);
            }
        }
    }

    /** Places a child at the leading or trailing edge, mirrored for right-to-left layouts. */
    public static final void layoutChild(boolean rtl, int start, int end, View view, boolean leading, int top, int inset) {
        int left;
        // True for a leading child in left-to-right layout or a trailing child in right-to-left
        // layout, so the child hugs the left edge. In left-to-right with start 16, end 300 and
        // width 100, a trailing child gets left = 200.
        if (leading == !rtl) {
            left = start + inset;
        } else {
            left = end - inset - view.getMeasuredWidth();
        }
        view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
    }

    public static final void layoutControl(SettingRow row, boolean rtl, int start, int end, int top, int height, boolean stacked) {
        View control = row.control;
        // Stacked, the control goes to the leading edge; inline, to the trailing edge. In both
        // cases it is centered in the given height, which in the stacked call is its own height,
        // so it lands exactly at top.
        if (stacked) {
            layoutChild(rtl, start, end, control, true, (height - control.getMeasuredHeight()) / 2 + top, 0);
            return;
        }
        layoutChild(rtl, start, end, control, false, (height - control.getMeasuredHeight()) / 2 + top, 0);
    }

    public final int getControlHeight() {
        // Clamped so an unmeasured or negative height never shrinks the row's total.
        return Math.max(this.control.getMeasuredHeight(), 0);
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Both -2 values are WRAP_CONTENT.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    public final View getControl() {
        return this.control;
    }

    public final TextView getDescription() {
        return this.description;
    }

    public final boolean getInline() {
        return this.inline;
    }

    public final View getText() {
        return this.contentView;
    }

    public final View getTitle() {
        return this.title;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout direction 1 is right-to-left; end is measured from this view's own left edge.
        boolean rtl = getLayoutDirection() == 1;
        int start = getPaddingLeft();
        int end = right - left - getPaddingRight();
        View content = this.contentView;
        if (this.inline) {
            int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
            int paddingTop = getPaddingTop();
            // Inline, both children are centered in the padded height. With inner height 80, text
            // height 40 and top padding 8, the text starts at 28.
            int contentTop = (innerHeight - content.getMeasuredHeight()) / 2 + paddingTop;
            layoutChild(rtl, start, end, this.contentView, true, contentTop, 0);
            layoutControl(this, rtl, start, end, getPaddingTop(), innerHeight, false);
            return;
        }
        int paddingTop = getPaddingTop();
        layoutChild(rtl, start, end, this.contentView, true, paddingTop, 0);
        int controlTop = getPaddingTop();
        // The control's top sits below the text by the vertical gap.
        layoutControl(this, rtl, start, end, content.getMeasuredHeight() + controlTop + this.verticalGap, getControlHeight(), true);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = size - getPaddingLeft() - getPaddingRight();
        if (contentWidth < 0) {
            contentWidth = 0;
        }
        // Mode 0 is UNSPECIFIED, and Integer.MIN_VALUE is the AT_MOST mode, so heights are free
        // and widths are capped at the content width.
        int unbounded = MeasureSpec.makeMeasureSpec(0, 0);
        int controlSpec = MeasureSpec.makeMeasureSpec(contentWidth < 0 ? 0 : contentWidth, Integer.MIN_VALUE);
        // The control takes its natural width; the text column gets the rest.
        this.control.measure(controlSpec, unbounded);
        // forceLayout clears the title's measure cache so it is measured afresh at the row width.
        this.title.forceLayout();
        this.title.measure(MeasureSpec.makeMeasureSpec(contentWidth, Integer.MIN_VALUE), unbounded);
        int gap = this.horizontalGap;
        int allowText = contentWidth - gap - this.control.getMeasuredWidth();
        int naturalInline = this.title.getMeasuredWidth() + gap + this.control.getMeasuredWidth();
        // For example, with content width 300, title 150, gap 40 and control 100, the total is
        // 290, which is at most 300, so the row is inline and the text gets 160.
        boolean fitsInline = naturalInline <= contentWidth;
        this.inline = fitsInline;
        View content = this.contentView;
        if (fitsInline) {
            int remeasureContent = MeasureSpec.makeMeasureSpec(allowText, MeasureSpec.EXACTLY);
            forceLayoutTree(content);
            content.measure(remeasureContent, unbounded);
            // A subtitle squeezed into less than 40% of the width keeps the row inline only on one line.
            TextView subtitle = this.description;
            if (subtitle != null && subtitle.getVisibility() != 8) {
                CharSequence charSequence = subtitle.getText();
                // With content width 300 the threshold is 120. A subtitle with no layout yet
                // counts as multi-line, which turns the row stacked.
                if (charSequence != null && charSequence.length() != 0 && allowText < contentWidth * 0.4f) {
                    Layout subtitleLayout = subtitle.getLayout();
                    this.inline = (subtitleLayout != null ? subtitleLayout.getLineCount() : Integer.MAX_VALUE) <= 1;
                }
            }
            com.evvelin.xcertplay.settings.AdaptiveRowLayout stack = content instanceof com.evvelin.xcertplay.settings.AdaptiveRowLayout
                    ? (com.evvelin.xcertplay.settings.AdaptiveRowLayout) content : null;
            // A stacking text layout is tried at the full width: if it lays out inline there, the
            // control moves below the text; otherwise it is measured back at the text width.
            if (this.inline && stack != null && !stack.getInline() && stack.getStacks()) {
                int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
                forceLayoutTree(content);
                content.measure(widthSpec, unbounded);
                if (stack.getInline()) {
                    this.inline = false;
                } else {
                    int allocatedSpec = MeasureSpec.makeMeasureSpec(allowText, MeasureSpec.EXACTLY);
                    forceLayoutTree(content);
                    content.measure(allocatedSpec, unbounded);
                }
            }
        }
        int contentHeight;
        if (this.inline) {
            // Inline height is the taller of the text and the control. Stacked height re-measures
            // the text at the full width and adds the gap and the control height.
            contentHeight = Math.max(content.getMeasuredHeight(), getControlHeight());
        } else {
            int fullWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
            forceLayoutTree(content);
            content.measure(fullWidthSpec, unbounded);
            contentHeight = content.getMeasuredHeight() + this.verticalGap + getControlHeight();
        }
        int height = getPaddingTop() + contentHeight;
        // Padding is added to both sides, and the 56 dp minimum is the floor.
        setMeasuredDimension(size, Math.max(getPaddingBottom() + height, getMinimumHeight()));
    }

    public final View getAccessory() {
        // Always null; this row has no accessory view.
        return null;
    }
}
