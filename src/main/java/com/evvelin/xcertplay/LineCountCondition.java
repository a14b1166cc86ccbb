/*
 * Reports through invoke a Boolean from the laid-out line counts of h1 and h2. Kind 1 allows h1
 * one line and h2 two. The other kinds allow two lines each, and kind 0 also accepts a null h2.
 */
package com.evvelin.xcertplay;

import android.text.Layout;
import android.widget.TextView;

import unnamed.Task;

/**
 * Tells whether two text views stay within their allowed line counts; the limits depend on {@link #kind}.
 */
public final class LineCountCondition implements Task {

    public final int kind;

    public final TextView h1;

    public final TextView h2;

    public LineCountCondition(TextView h1, TextView h2, int kind) {
        this.kind = kind;
        this.h1 = h1;
        this.h2 = h2;
    }

    private static int lines(TextView view) {
        Layout layout = view.getLayout();
        // A view not yet laid out counts as zero lines, so it always passes the limits.
        return layout != null ? layout.getLineCount() : 0;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return lines(h1) <= 2 && (h2 != null ? lines(h2) : 0) <= 2;
            case 1:
                return lines(h1) <= 1 && lines(h2) <= 2;
            default:
                return lines(h1) <= 2 && lines(h2) <= 2;
        }
    }
}
