/*
 * Tries, before each draw, to bring a scroll view back to a saved vertical offset, and removes
 * itself once that no longer applies. It stops when the view is no longer the activity's active
 * one, or when the shared attempt count passes the activity's maximum. It also stops if the touch
 * count differs from the one captured, so a user scroll is not overridden.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewTreeObserver;

import unnamed.ProgressState;

public final class ScrollOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SettingsActivity activity;
    public final BounceScrollView scrollView;
    public final ProgressState attempts;
    public final int touches;
    public final int targetScroll;

    public ScrollOnPreDrawListener(SettingsActivity settingsActivity, BounceScrollView bounceScrollView, ProgressState progressWrapper, int touches, int targetScroll) {
        this.activity = settingsActivity;
        this.scrollView = bounceScrollView;
        this.attempts = progressWrapper;
        this.touches = touches;
        this.targetScroll = targetScroll;
    }

    @Override
    public final boolean onPreDraw() {
        BounceScrollView activeScrollView = this.activity.activeScrollView;
        BounceScrollView scrollView = this.scrollView;
        // The attempt counter only advances while this view is still the active one
        if (activeScrollView != scrollView || ++this.attempts.progress > this.activity.maxAttempts || scrollView.getTouches() != this.touches) {
            ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
            // Calling remove on an observer that is no longer alive throws, so the removal is done
            // only when the observer is alive.
            if (!viewTreeObserver.isAlive()) {
                viewTreeObserver = null;
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnPreDrawListener(this);
            }
            return true;
        }
        int scrollY = scrollView.getScrollY();
        int targetScroll = this.targetScroll;
        if (scrollY != targetScroll) {
            View child = scrollView.getChildAt(0);
            // Scrolls only once the content is tall enough; with a 2000 px child and an 800 px
            // view the maximum is 1200, so a target of 1500 waits for later frames.
            if ((child != null ? child.getHeight() : 0) - scrollView.getHeight() >= targetScroll) {
                scrollView.scrollTo(0, targetScroll);
            }
        }
        // Always lets the draw go ahead, whether or not it scrolled.
        return true;
    }
}
