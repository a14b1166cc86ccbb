/*
 * Completes a lock toggle on the floating bubble once its animation runs to the end. It flips the
 * lock state, saves it under the "locked" preference key and pushes it to the bubble view. It then
 * removes the floating pill label from the window and shows a toast naming the new state. A
 * cancelled animation skips all of this. The boolean holders and the label holder are shared with
 * whoever created the listener, which sees the results through them.
 */
package com.evvelin.xcertplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.WindowManager;

import com.coastplay.R;

import unnamed.ScreenState;
import unnamed.MathUtils;
import unnamed.BooleanHolder;

public final class BubbleLockAnimatorListener extends AnimatorListenerAdapter {
    public final BooleanHolder lockedFlag;
    public final BooleanHolder lockedState;
    public final SharedPreferences prefs;
    public final BubbleView bubbleView;
    public final Context context;
    public final ScreenState holderView;
    public final WindowManager windowManager;
    /**
     * Set by onAnimationCancel and never cleared, so one listener instance serves a single
     * animation run.
     */
    public boolean cancelled;

    public BubbleLockAnimatorListener(BooleanHolder booleanRef, BooleanHolder booleanRef2, SharedPreferences sharedPreferences, BubbleView checkedOverlayView, Context context, ScreenState screenState, WindowManager windowManager) {
        this.lockedFlag = booleanRef;
        this.lockedState = booleanRef2;
        this.prefs = sharedPreferences;
        this.bubbleView = checkedOverlayView;
        this.context = context;
        this.holderView = screenState;
        this.windowManager = windowManager;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BubbleView checkedOverlayView = this.bubbleView;
        BooleanHolder booleanRef = this.lockedState;
        // Android calls onAnimationEnd after onAnimationCancel too, so this check keeps a
        // cancelled animation from toggling the lock.
        if (this.cancelled) {
            return;
        }
        // Records that a toggle took place, separately from the toggled value itself.
        this.lockedFlag.value = true;
        // XOR with true flips the flag: false becomes true and true becomes false.
        booleanRef.value ^= true;
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editorPutBoolean = prefs.edit().putBoolean("locked", booleanRef.value);
        editorPutBoolean.apply();
        checkedOverlayView.locked = booleanRef.value;
        checkedOverlayView.invalidate();
        // Resets the bubble's progress to the clamp of 0.0 within 0..1, then redraws it with the
        // new lock state already applied.
        checkedOverlayView.progress = MathUtils.clamp(0.0f, 0.0f, 1.0f);
        checkedOverlayView.invalidate();
        ScreenState screenState = this.holderView;
        WindowManager windowManager = this.windowManager;
        PillLabelView pillLabelView = (PillLabelView) screenState.value;
        if (pillLabelView != null) {
            // The label view may already be detached. Any error from removing it is swallowed so
            // the rest of the toggle still runs.
            try {
                windowManager.removeViewImmediate(pillLabelView);
            } catch (Throwable ignored) {
            }
        }
        // Cleared whether or not a view was present, so a later pass does not try to remove the
        // same view again.
        screenState.value = null;
        Context context = this.context;
        String string = context.getString(booleanRef.value ?
                R.string.settings_launcher_bubble_locked :
                R.string.settings_launcher_bubble_unlocked);
        com.evvelin.xcertplay.fisker.FiskerSupport.logger = new SwitchFunction2(3);
        com.evvelin.xcertplay.fisker.FiskerSupport.showToast(context, string, false);
        Log.i("DiPlay-Bubble", booleanRef.value ? "bubble locked" : "bubble unlocked");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }
}
