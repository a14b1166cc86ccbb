/*
 * Layout listener that keeps one of two things in step with the observed view's layout. In mode 0
 * it widens an ImageView's touch area by inset. In any other mode it passes the view and inset to
 * a dialog-inset helper for a Window. target must match the mode, or the cast fails.
 */
package com.evvelin.xcertplay;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Layout listener with two modes: mode 0 widens an image's touch area by inset, any other mode
 * applies inset to a window on every layout.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;
    public final int inset;

    public LayoutChangeHandler(Object target, int inset, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.inset = inset;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int margin = this.inset;
        Object target = this.target;
        switch (mode) {
            case 0: {
                // The image's bounds are in its parent's coordinates, and TouchDelegate reads them
                // in the coordinates of the view it is set on. So this listener belongs on the
                // image's parent. Example: an image at (10,10)-(50,50) with inset 8 gets a touch
                // area of (2,2)-(58,58).
                ImageView image = (ImageView) target;
                Rect bounds = new Rect(image.getLeft(), image.getTop(), image.getRight(), image.getBottom());
                bounds.inset(-margin, -margin);
                // A new delegate replaces the previous one on each layout, so the area follows the
                // image when it moves.
                view.setTouchDelegate(new TouchDelegate(bounds, image));
                break;
            }
            default: {
                Window window = (Window) target;
                com.evvelin.xcertplay.fisker.FiskerSupport.applyDialogInset(window, view, margin);
            }
        }
    }
}
