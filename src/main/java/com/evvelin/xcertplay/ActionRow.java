package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import unnamed.Collections2;

/**
 * Row with a title, a segmented control and a trailing button. When the
 * button does not fit on one line it is swapped for a smaller icon; when
 * neither fits, the segmented control and trailing cell move to a second
 * line beneath the title. Layout is mirrored for right-to-left directions.
 */
public final class ActionRow extends ViewGroup {
    public final TextView valueLabel;
    public final SegmentedControl segmented;
    public final DisclosureButton button;
    public final ImageButton icon;
    public final int spacingPx;
    // Current layout: FULL and ICON keep everything on one line, TWO_LINES
    // puts the segmented control and trailing cell below the title.
    public RowLayoutMode mode;

    public ActionRow(Context context, TextView valueLabel, SegmentedControl segmented, DisclosureButton button,
            ImageButton icon, int spacingPx) {
        super(context);
        this.valueLabel = valueLabel;
        this.segmented = segmented;
        this.button = button;
        this.icon = icon;
        this.spacingPx = spacingPx;
        mode = RowLayoutMode.FULL;
        addView(valueLabel);
        addView(segmented);
        addView(button);
        addView(icon);
    }

    /** Lays out a child at the given left/top, mirrored across the row width when {@code rtl}. */
    public static final void place(boolean rtl, int rowWidth, View child, int left, int top) {
        if (rtl) {
            left = rowWidth - left - child.getMeasuredWidth();
        }
        child.layout(left, top, child.getMeasuredWidth() + left, child.getMeasuredHeight() + top);
    }

    public final View getButton() {
        return button;
    }

    public final View getIcon() {
        return icon;
    }

    public final RowLayoutMode getMode() {
        return mode;
    }

    public final View getSegmented() {
        return segmented;
    }

    public final View getTitle() {
        return valueLabel;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int rowWidth = r - l;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The active trailing cell for this mode (same choice onMeasure made).
        View third = mode == RowLayoutMode.ICON ? icon : button;
        int innerWidth = rowWidth - getPaddingLeft() - getPaddingRight();
        if (mode == RowLayoutMode.TWO_LINES) {
            place(rtl, rowWidth, valueLabel, getPaddingLeft(), getPaddingTop());
            // The second line starts below the title plus one spacing gap.
            int bodyTop = getPaddingTop() + valueLabel.getMeasuredHeight() + spacingPx;
            int rowHeight = Math.max(segmented.getMeasuredHeight(), third.getMeasuredHeight());
            place(rtl, rowWidth, segmented, getPaddingLeft(),
                    bodyTop + (rowHeight - segmented.getMeasuredHeight()) / 2);
            // On the second line the trailing cell directly follows the segmented control instead
            // of being right-aligned.
            int thirdLeft = getPaddingLeft() + segmented.getMeasuredWidth() + spacingPx;
            place(rtl, rowWidth, third, thirdLeft, bodyTop + (rowHeight - third.getMeasuredHeight()) / 2);
            return;
        }
        // Children are centred vertically within the content height.
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        place(rtl, rowWidth, valueLabel, getPaddingLeft(),
                getPaddingTop() + (contentHeight - valueLabel.getMeasuredHeight()) / 2);
        // Trailing cell is right-aligned, the segmented control sits before it.
        int thirdLeft = getPaddingLeft() + innerWidth - third.getMeasuredWidth();
        place(rtl, rowWidth, third, thirdLeft, getPaddingTop() + (contentHeight - third.getMeasuredHeight()) / 2);
        // In FULL and ICON modes, onMeasure only picks the mode when label, segmented control and
        // trailing cell fit, so this position stays clear of the title.
        int segmentedLeft = thirdLeft - spacingPx - segmented.getMeasuredWidth();
        place(rtl, rowWidth, segmented, segmentedLeft,
                getPaddingTop() + (contentHeight - segmented.getMeasuredHeight()) / 2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a size-0 spec this goes negative. Every width sum below is non-negative, so the
        // mode always falls to TWO_LINES.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children are measured unconstrained unless their layout params
        // declare a positive size, so each reports its intrinsic size.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        View[] children = new View[] {valueLabel, segmented, button, icon};
        // All four children are measured, including the hidden trailing cell, so both button and
        // icon widths are known before a mode is chosen.
        for (View child : (List<View>) Collections2.asList(children)) {
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            int heightSpec;
            // Only an explicit positive pixel size is honoured. WRAP_CONTENT and MATCH_PARENT are
            // negative constants and fall through to UNSPECIFIED.
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = unspecified;
            }
            int widthSpec;
            if (layoutParams != null && layoutParams.width > 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = unspecified;
            }
            child.measure(widthSpec, heightSpec);
        }

        int segmentedWithGap = segmented.getMeasuredWidth() + spacingPx;
        // Includes two gaps, label to segmented and segmented to trailing cell. For example, label
        // 120, segmented 160, spacing 8 gives 120 + 8 + 168 = 296.
        int labelAndSegmented = valueLabel.getMeasuredWidth() + spacingPx + segmentedWithGap;

        // Everything on one line with the button, then with the icon instead,
        // then the two-line fallback.
        if (button.getMeasuredWidth() + labelAndSegmented <= width) {
            mode = RowLayoutMode.FULL;
        } else if (icon.getMeasuredWidth() + labelAndSegmented <= width) {
            mode = RowLayoutMode.ICON;
        } else {
            mode = RowLayoutMode.TWO_LINES;
        }

        // Only the active trailing cell stays visible.
        int buttonVisibility = mode != RowLayoutMode.ICON ? View.VISIBLE : View.GONE;
        if (button.getVisibility() != buttonVisibility) {
            button.setVisibility(buttonVisibility);
        }
        int iconVisibility = mode == RowLayoutMode.ICON ? View.VISIBLE : View.GONE;
        if (icon.getVisibility() != iconVisibility) {
            icon.setVisibility(iconVisibility);
        }

        // In FULL mode the button takes all remaining width.
        if (mode == RowLayoutMode.FULL) {
            // Continuing the example, a width of 400 gives the button exactly 400 - 296 = 104,
            // whatever its intrinsic width. Its height stays at its measured height.
            button.measure(
                    MeasureSpec.makeMeasureSpec(width - valueLabel.getMeasuredWidth() - spacingPx - segmentedWithGap,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(button.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        View bodyThird = mode == RowLayoutMode.ICON ? icon : button;
        int bodyHeight = Math.max(segmented.getMeasuredHeight(), bodyThird.getMeasuredHeight());
        // TWO_LINES height is title, gap and body stacked. The one-line modes use the tallest of
        // title and body.
        int height = mode == RowLayoutMode.TWO_LINES
                ? valueLabel.getMeasuredHeight() + spacingPx + bodyHeight
                : Math.max(valueLabel.getMeasuredHeight(), bodyHeight);
        int fullWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The row always takes the full width from the spec, whatever the mode.
        setMeasuredDimension(fullWidth, getPaddingTop() + height + getPaddingBottom());
    }
}
