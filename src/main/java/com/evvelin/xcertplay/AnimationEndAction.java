package com.evvelin.xcertplay;

import android.widget.FrameLayout;

/**
 * End actions of view animations. Kind 3 ends the cluster's progress fade: once the video is shown
 * and no newer fade has changed the state, the faded-out progress layer is removed from layout.
 */
public final class AnimationEndAction implements Runnable {
    public final ClusterPresentation presentation;
    public final boolean waiting;
    public final FrameLayout layer;
    public final int kind;

    public AnimationEndAction(ClusterPresentation presentation, boolean waiting, FrameLayout layer, int kind) {
        this.presentation = presentation;
        this.waiting = waiting;
        this.layer = layer;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.waiting && this.presentation.waiting) {
            this.layer.setVisibility(8);
        }
    }
}
