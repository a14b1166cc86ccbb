package com.evvelin.xcertplay;

/** The edge of the screen a floating button sits at. */
public enum Side {
    START,
    END,
    /** Inside an END button, beside it towards the start. */
    END2
}
