/*
 * One-shot layout listener that moves a ScrollView to a saved vertical offset after the next
 * layout change.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollRestoreListener implements View.OnLayoutChangeListener {
    public final ScrollView scrollView;
    public final int scrollY;

    public ScrollRestoreListener(ScrollView scrollView, int i) {
        this.scrollView = scrollView;
        this.scrollY = i;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        view.getClass();
        // Removed before scrolling, so later layouts leave the user's scroll position alone; the
        // horizontal offset is always set to 0.
        view.removeOnLayoutChangeListener(this);
        this.scrollView.scrollTo(0, this.scrollY);
    }
}
