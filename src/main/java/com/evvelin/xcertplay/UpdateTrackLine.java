package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The update line of the About page: the track label, the track choice and the update button in
 * one row. When the button does not fit, its icon stands in for it.
 */
public final class UpdateTrackLine extends LinearLayout {
    public final View label;
    public final View trackRow;
    public final View updateButton;
    public final View updateIcon;
    public final int gap;

    public UpdateTrackLine(Context context, View label, View trackRow, View updateButton, View updateIcon, int gap) {
        super(context);
        this.label = label;
        this.trackRow = trackRow;
        this.updateButton = updateButton;
        this.updateIcon = updateIcon;
        this.gap = gap;
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams trackParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        trackParams.setMarginStart(gap);
        addView(trackRow, trackParams);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMarginStart(gap);
        addView(updateButton, buttonParams);
        LayoutParams iconParams = new LayoutParams(updateIcon.getLayoutParams().width, updateIcon.getLayoutParams().height);
        iconParams.setMarginStart(gap);
        addView(updateIcon, iconParams);
        updateIcon.setVisibility(GONE);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateButton.setVisibility(VISIBLE);
        updateIcon.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec);
        int needed = getPaddingLeft() + getPaddingRight() + label.getMeasuredWidth() + trackRow.getMeasuredWidth()
                + updateButton.getMeasuredWidth() + 2 * gap;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && needed > available) {
            updateButton.setVisibility(GONE);
            updateIcon.setVisibility(VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
