package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Only the width spec is replaced. Height still follows the parent, so the measured width may
 * exceed the space offered.
 */
public final class MeasuredTextView extends TextView {
    public MeasuredTextView(Context context) {
        super(context);
    }

    // Measures the width without constraint so the text is never wrapped.
    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(0, 0), i2);
    }
}
