package com.evvelin.xcertplay;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import unnamed.Task;

/**
 * Rounds a view's outline with the corner radius (px) the supplier gives at the time of each
 * outline update.
 */
public final class ClipOutlineProvider extends ViewOutlineProvider {
    public final Task radius;

    public ClipOutlineProvider(Task radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ((Number) this.radius.invoke()).floatValue());
    }
}
