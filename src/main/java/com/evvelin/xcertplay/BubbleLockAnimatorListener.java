package com.evvelin.xcertplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.WindowManager;

import com.coastplay.R;

import unnamed.c72;
import unnamed.le1;
import unnamed.y62;

/**
 * When the lock animation ends, this toggles the bubble's locked state, saves it, updates the
 * view, removes the pill label and shows a toast. A cancelled animation skips all of it.
 */
public final class BubbleLockAnimatorListener extends AnimatorListenerAdapter {
    public final y62 lockedFlag;
    public final y62 lockedState;
    public final SharedPreferences prefs;
    public final CheckedOverlayView bubbleView;
    public final Context context;
    public final c72 holderView;
    public final WindowManager windowManager;
    public boolean cancelled;

    public BubbleLockAnimatorListener(y62 booleanRef, y62 booleanRef2, SharedPreferences sharedPreferences, CheckedOverlayView checkedOverlayView, Context context, c72 screenState, WindowManager windowManager) {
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
        CheckedOverlayView checkedOverlayView = this.bubbleView;
        y62 booleanRef = this.lockedState;
        // On cancel, Android calls onAnimationCancel before onAnimationEnd, so this flag stops the
        // toggle.
        if (this.cancelled) {
            return;
        }
        this.lockedFlag.o = true;
        // Each completed animation flips between locked and unlocked.
        booleanRef.o ^= true;
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editorPutBoolean = prefs.edit().putBoolean("locked", booleanRef.o);
        // apply() writes asynchronously. The in-memory state is already flipped.
        editorPutBoolean.apply();
        checkedOverlayView.checked = booleanRef.o;
        checkedOverlayView.invalidate();
        // Resets the animation progress to its start.
        checkedOverlayView.progress = le1.f(0.0f, 0.0f, 1.0f);
        checkedOverlayView.invalidate();
        c72 screenState = this.holderView;
        WindowManager windowManager = this.windowManager;
        PillLabelView pillLabelView = (PillLabelView) screenState.o;
        if (pillLabelView != null) {
            // Removal failures, such as a view that is already detached, are ignored. The holder
            // is cleared either way.
            try {
                windowManager.removeViewImmediate(pillLabelView);
            } catch (Throwable ignored) {
            }
        }
        screenState.o = null;
        Context context = this.context;
        String string = context.getString(booleanRef.o ?
                R.string.settings_launcher_bubble_locked :
                R.string.settings_launcher_bubble_unlocked);
        com.evvelin.xcertplay.fisker.FiskerSupport.nextToastStyle = new ToastStyle(3);
        com.evvelin.xcertplay.fisker.FiskerSupport.showToast(context, string, false);
        Log.i("DiPlay-Bubble", booleanRef.o ? "bubble locked" : "bubble unlocked");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }
}
