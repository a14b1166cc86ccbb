/*
 * Keeps static state for the center map card overlay: a main-thread Handler, a shared
 * DispatchTask2, the card listener and the shown FrameLayout. isShowing and hideCard depend only
 * on cardView, and hideCard clears it before removing the window, so a repeat call returns at
 * once. beginTwoFingerGesture records which two pointers drive a pinch and the window geometry
 * when it starts.
 */
package com.evvelin.xcertplay;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BooleanHolder;
import unnamed.FloatHolder;
import unnamed.IntIterator;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.ProgressState;
import unnamed.TaskDispatcher;
import unnamed.Ranges;

public abstract class CenterMapCard {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final DispatchTask2 pool = new DispatchTask2(4);

    public static TaskDispatcher cardListener;

    public static FrameLayout cardView;

    // True while this process runs at foreground importance.
    public final static boolean isAppForeground() {
        final ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(me);
        // Lower importance numbers mean more important processes, so foreground and anything above
        // it return true.
        return me.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    // Re-anchors a two-finger gesture on the first two pointers other than the one at index skip.
    public static final void beginTwoFingerGesture(ProgressState id1, ProgressState id2, BooleanHolder anchorTouchX, FloatHolder anchorOffsetX, FloatHolder anchorOffsetY, FloatHolder anchorW, WindowManager.LayoutParams lp, ProgressState anchorCenterX, ProgressState anchorCenterY, MotionEvent e, int skip) {
        // Pointer indices 0 up to the count minus one; skip removes one index, and a value outside
        // that range removes none.
        IntRange pointerIndices = Ranges.until(0, e.getPointerCount());
        ArrayList arr = new ArrayList();
        Iterator it = pointerIndices.iterator();
        while (((ProgressionIterator) it).hasNext) {
            Object element = ((IntIterator) it).next();
            if (((Number) element).intValue() != skip) {
                arr.add(element);
            }
        }
        // The gesture is reset first, so with fewer than two remaining pointers it stays inactive,
        // with both ids at -1 and anchorTouchX false.
        id1.progress = -1;
        id2.progress = -1;
        anchorTouchX.value = false;
        if (arr.size() < 2) {
            return;
        }
        int i = ((Number) arr.get(0)).intValue();
        int i2 = ((Number) arr.get(1)).intValue();
        // Pointer ids are stored instead of indices, because indices shift as other pointers go
        // down and up.
        id1.progress = e.getPointerId(i);
        id2.progress = e.getPointerId(i2);
        anchorOffsetX.value = 0.0f;
        anchorOffsetY.value = 0.0f;
        anchorW.value = lp.width;
        // Window centre at gesture start; for example x 100 and width 400 give 300, and integer
        // division drops the half pixel of an odd width.
        anchorCenterX.progress = (lp.x + (lp.width / 2));
        anchorCenterY.progress = (lp.y + (lp.height / 2));
    }

    // Removes the card window, if one is shown.
    public final static void hideCard() {
        View card = cardView;
        if (card == null) return;
        // Cleared before removal, so the card counts as hidden even if removeViewImmediate throws.
        cardView = null;
        try {
            WindowManager wm = card.getContext().getSystemService(WindowManager.class);
            if (wm != null) wm.removeViewImmediate(card);
        } catch (Throwable throwable) {
            // the window may already have been removed
        }
        Log.i("DiPlay-CenterMap", "card hidden");
    }

    public static boolean isShowing() {
        return cardView != null;
    }
}
