/*
 * Restores a settings page's scroll position and selection once, after the next layout of the view
 * it is registered on. It acts only if the owner still shows the same ScrollView. It scrolls to
 * the saved offset, brings the first selected row on screen and can also focus it. Last, it clears
 * the owner's pending scroll and focus state.
 */
package com.evvelin.xcertplay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.IntIterator;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.Collections2;
import unnamed.Ranges;

public final class ScrollRestoreListener2 implements View.OnLayoutChangeListener {
    public final SettingsActivity owner;
    public final ScrollView scrollView;
    public final Integer scrollOffset;
    public final boolean focusOnScroll;

    public ScrollRestoreListener2(
            final SettingsActivity owner,
            final ScrollView scrollView,
            final Integer scrollOffset,
            final boolean focusOnScroll
    ) {
        this.owner = owner;
        this.scrollView = scrollView;
        this.scrollOffset = scrollOffset;
        this.focusOnScroll = focusOnScroll;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed first, so it runs for one layout only, even when it returns
        // early.
        view.removeOnLayoutChangeListener(this);
        ScrollView current = owner.activeScrollView;
        if (current != this.scrollView) {
            // When a different scroll view is active, the owner's pending values are left
            // untouched.
            return;
        }

        Number number = this.scrollOffset;
        if (number != null) {
            this.scrollView.scrollTo(0, number.intValue());
        }

        // The ScrollView's child must be a ViewGroup whose first child is the ViewGroup holding
        // the rows. Any other layout throws ClassCastException.
        View content = this.scrollView.getChildAt(0);
        View page = ((ViewGroup) content).getChildAt(0);
        ViewGroup pageGroup = (ViewGroup) page;
        IntRange indices = Ranges.until(0, pageGroup.getChildCount());
        ArrayList children = new ArrayList<>(Collections2.collectionSizeOrDefault(indices));
        Iterator iterator = indices.iterator();

        while (((ProgressionIterator) iterator).hasNext) {
            children.add(pageGroup.getChildAt(((IntIterator) iterator).nextInt()));
        }

        // First selected child, if any
        View selected = null;
        int size = children.size();
        for (int i = 0; i < size; i++) {
            View child = (View) children.get(i);
            if (child.isSelected()) {
                selected = child;
                break;
            }
        }

        if (selected != null) {
            if (this.focusOnScroll) {
                selected.requestFocus();
            }

            // This runs after scrollTo, so a selected row outside the restored offset is still
            // brought into view. Passing true asks for an immediate scroll rather than an animated
            // one.
            selected.requestRectangleOnScreen(
                    new Rect(0, 0, selected.getWidth(), selected.getHeight()), true
            );
        }

        owner.pendingScrollY = null;
        owner.pendingFocus = false;
    }
}
