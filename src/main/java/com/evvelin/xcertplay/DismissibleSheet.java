package com.evvelin.xcertplay;

import android.animation.Animator;

import unnamed.Task;

/**
 * State of a sheet that can be swiped away: whether a dismissal is running, the animator settling
 * it, and what runs once it has left (extraSupplier).
 */
public final class DismissibleSheet {
    public final Task extraSupplier;
    public boolean dismissing;
    public Animator settleAnimator;

    public DismissibleSheet(Task onDismissed) {
        this.extraSupplier = onDismissed;
    }
}
