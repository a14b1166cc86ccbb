/*
 * Spring-animation listener that applies each animated value to the drag handler as its
 * translation, ignoring velocity.
 */
package com.evvelin.xcertplay;

import unnamed.SpringAnimation;

public final class SourceHolder implements SpringAnimation.UpdateListener {

    public final DragGestureHandler data;

    /**
     * The handler is stored without a null check, so a null one fails only on the first update.
     */
    public SourceHolder(DragGestureHandler gfgDetector) {
        this.data = gfgDetector;
    }

    @Override
    public final void onAnimationUpdate(SpringAnimation animation, float value, float velocity) {
        this.data.setTranslation(value);
    }
}
