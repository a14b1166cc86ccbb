package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * The row of segment cells. Content-sized cells keep their own width; otherwise every cell gets an
 * equal share of the row.
 */
public final class SegmentGroup extends RadioGroup {
    public boolean contentSized;

    public SegmentGroup(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void setContentSized(boolean contentSized) {
        this.contentSized = contentSized;
        requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.width = contentSized ? LayoutParams.WRAP_CONTENT : 0;
            params.weight = contentSized ? 0f : 1f;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
