package com.evvelin.xcertplay;

public final class SourceHolder {

    /**
     * Keeps the handler as given, and null is accepted.
     */
    public final DragGestureHandler data;

    public SourceHolder(DragGestureHandler gfgDetector) {
        this.data = gfgDetector;
    }
}
