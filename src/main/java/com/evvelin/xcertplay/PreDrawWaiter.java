/*
 * Registers itself on the group's ViewTreeObserver and holds back drawing until ready is set and
 * no layout is pending. It gives up waiting after 30 frames, then posts a single ActionTask to the
 * group.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import unnamed.ActionTask;

public final class PreDrawWaiter implements ViewTreeObserver.OnPreDrawListener {

    private static final int MAX_WAIT_FRAMES = 30;

    public boolean ready;
    public int attempts;
    public boolean posted;
    public final ViewGroup target;

    public PreDrawWaiter(ViewGroup target) {
        this.target = target;
        target.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        // Once the task has been posted, every later pre-draw pass returns true, so drawing is not
        // held back again.
        if (posted) {
            return true;
        }

        View target = this.target;
        // Hold back drawing until ready and laid out, but for at most MAX_WAIT_FRAMES frames.
        if (!ready || target.isLayoutRequested()) {
            // Returning false cancels this frame's draw. When attempts reaches 30, the frame draws
            // anyway and the task is posted even if ready is still false.
            if (attempts < MAX_WAIT_FRAMES) {
                attempts++;
                return false;
            }
        }

        posted = true;
        target.post(new ActionTask(20, this));

        return true;
    }

}
