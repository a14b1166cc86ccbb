/*
 * Listens for a view being attached to a window and acts by the mode fixed at construction. Mode 0
 * turns off clipping on the view's ancestors, and any other mode removes itself on the first
 * attach and hands the root view to ScreenShapeHelper.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final int mode;

    public AttachListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (mode) {
            case 0: {
                // Turn off clipping on every ancestor up to the content root
                ViewParent parent = view.getParent();
                // The walk ends at the first parent that is not a ViewGroup, which is the top of
                // the view hierarchy.
                while (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    // The content root and everything above it keep their clipping settings.
                    if (group.getId() != android.R.id.content) {
                        ((ViewGroup) (Object) group).setClipChildren(false);
                        group.setClipToPadding(false);
                        parent = group.getParent();
                    } else {
                        break;
                    }
                }
                break;
            }
            default:
                // Removing itself first makes this branch run once. A mode 0 listener stays
                // registered and repeats on every attach.
                view.removeOnAttachStateChangeListener(this);
                View rootView = view.getRootView();
                Context context = view.getContext();
                ScreenShapeHelper.attachShapePainter(context, rootView);
                break;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
