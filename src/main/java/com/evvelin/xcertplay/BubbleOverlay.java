package com.evvelin.xcertplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/** The floating launcher bubble shown over other apps while the app is in the background. */
public abstract class BubbleOverlay {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The context the bubble is built with; null until the app sets it. */
    public static volatile Context appContext;
    /** The bubble while it is on screen, else null. */
    public static volatile View bubbleView;

    /** Takes the bubble off the screen, if one is shown. */
    public static void removeBubble() {
        View view = bubbleView;
        bubbleView = null;
        if (view == null) {
            return;
        }
        WindowManager wm = view.getContext().getSystemService(WindowManager.class);
        try {
            wm.removeView(view);
        } catch (RuntimeException e) {
            // Already gone from the window manager.
        }
    }

    /** Ends a press-and-hold on the bubble: its animation stops, the ring is cleared and the label is taken away. */
    public static void cancelHold(unnamed.ScreenState holdAnimator, BubbleView bubble, unnamed.ScreenState pillView, WindowManager wm) {
        android.animation.ValueAnimator animator = (android.animation.ValueAnimator) holdAnimator.value;
        holdAnimator.value = null;
        if (animator != null) {
            animator.cancel();
        }
        bubble.progress = 0.0f;
        bubble.invalidate();
        View label = (View) pillView.value;
        pillView.value = null;
        if (label != null) {
            try {
                wm.removeViewImmediate(label);
            } catch (RuntimeException e) {
                // Already gone from the window manager.
            }
        }
    }
}
