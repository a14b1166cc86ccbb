package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * Gives a percentage row its current value; percent returns the number shown.
 */
public final class PctLabelHolder {
    public final Task percent;

    public PctLabelHolder(Task percent) {
        this.percent = percent;
    }
}
