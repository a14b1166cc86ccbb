/*
 * Drives a floating overlay bubble from touch events. A press records the start point, shows a
 * label pill beside the bubble in its own window and starts a 900 ms hold animator. A move past
 * touchSlop cancels the hold and, unless the bubble is locked, drags it within the screen. A
 * release either saves the dragged position or opens an activity. The holder objects given to the
 * constructor carry state between events and are also passed to the animator listener and to
 * BubbleOverlay.cancelHold.
 */
package com.evvelin.xcertplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evvelin.xcertplay.glance.GlanceState;

import unnamed.BooleanHolder;
import unnamed.FailureResult;
import unnamed.FloatHolder;
import unnamed.ViewUpdateListener;
import unnamed.ProgressState;
import unnamed.MathUtils;
import unnamed.ResultUnwrap;
import unnamed.ScreenState;
import unnamed.Unit;

/** Handles dragging the floating bubble and opening the app when it is tapped. */
public final class BubbleTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the press, read back on every move to get the finger offset.
     */
    public final FloatHolder startRawX;
    public final FloatHolder startRawY;
    /**
     * Window position of the bubble at the press; each move adds the offset to this start value
     * rather than to the previous move's position.
     */
    public final ProgressState startParamX;
    public final ProgressState startParamY;
    public final int touchSlop;
    /**
     * Set only while dragging an unlocked bubble; it tells ACTION_UP to save the position instead
     * of treating the touch as a tap.
     */
    public final BooleanHolder moved;
    public final WindowManager.LayoutParams lp;
    public final int size;
    public final int bubbleHeight;
    public final int screenWidth;
    public final int screenHeight;
    public final SharedPreferences prefs;
    /**
     * Cleared on each press and handed to the hold animator's listener; a true value at release
     * stops the tap from opening an activity.
     */
    public final BooleanHolder holding;
    /**
     * When true, a move past touchSlop still cancels the hold but does not drag, and the pill
     * shows lockedLabel.
     */
    public final BooleanHolder locked;
    public final Context context;
    public final String lockedLabel;
    public final String unlockedLabel;
    public final ScreenState holdAnimator;
    /**
     * The pill window currently attached, or null; it is replaced on every press.
     */
    public final ScreenState pillView;
    public final int gap;
    public final WindowManager wm;
    public final DisplayMetrics dm;
    public final BubbleView handler;

    public BubbleTouchListener(FloatHolder startRawX, FloatHolder startRawY, ProgressState startParamX, WindowManager.LayoutParams lp, ProgressState startParamY, BooleanHolder moved, int touchSlop, BooleanHolder locked, int size, int bubbleHeight, int screenWidth, int screenHeight, SharedPreferences prefs, BooleanHolder holding, Context context, String lockedLabel, String unlockedLabel, ScreenState holdAnimator, int gap, DisplayMetrics dm, ScreenState pillView, WindowManager wm, BubbleView handler) {
        this.startRawX = startRawX;
        this.startRawY = startRawY;
        this.startParamX = startParamX;
        this.lp = lp;
        this.startParamY = startParamY;
        this.moved = moved;
        this.touchSlop = touchSlop;
        this.locked = locked;
        this.size = size;
        this.bubbleHeight = bubbleHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.prefs = prefs;
        this.holding = holding;
        this.context = context;
        this.lockedLabel = lockedLabel;
        this.unlockedLabel = unlockedLabel;
        this.holdAnimator = holdAnimator;
        this.gap = gap;
        this.dm = dm;
        this.pillView = pillView;
        this.wm = wm;
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRawX.value = e.getRawX();
                startRawY.value = e.getRawY();
                startParamX.progress = lp.x;
                startParamY.progress = lp.y;
                moved.value = false;
                holding.value = false;
                final String label = locked.value ? lockedLabel : unlockedLabel;
                // A pill left from an earlier press is removed first so label windows do not
                // stack; a failed removal is ignored.
                PillLabelView old = (PillLabelView) pillView.value;
                if (old != null) {
                    try {
                        wm.removeViewImmediate(old);
                    } catch (Throwable ignored) {
                    }
                }
                pillView.value = null;
                final PillLabelView pill = new PillLabelView(bubbleHeight, context, label);
                int pillWidth = pill.pillWidth;
                int pillHeight = pill.pillHeight;
                int maxPillX = dm.widthPixels - pillWidth;
                // Centres the pill on the bubble and clamps it to the display: size 150, pillWidth
                // 250 and lp.x 20 give (150-250)/2+20 = -30, clamped to 0. A pill wider than the
                // display gets an upper bound of 0.
                int pillX = MathUtils.clamp((size - pillWidth) / 2 + lp.x, 0, maxPillX < 0 ? 0 : maxPillX);
                // Place the label above the bubble, or below it when there is no room above.
                int above = lp.y - pillHeight - gap;
                // With lp.y 40, pillHeight 60 and gap 10, above is -30, so the pill goes below the
                // bubble at 10 + 40 + bubbleHeight.
                int pillY = above >= 0 ? above : gap + (lp.y + bubbleHeight);
                WindowManager.LayoutParams pillParams = new WindowManager.LayoutParams(pillWidth, pillHeight,
                        Build.VERSION.SDK_INT >= 26 ? 2038 : 2002, 520, -3);
                pillParams.gravity = 8388659;
                pillParams.flags |= 0x10;
                pillParams.x = pillX;
                pillParams.y = pillY;
                Object pillResult;
                try {
                    wm.addView(pill, pillParams);
                    pillResult = Unit.INSTANCE;
                } catch (Throwable error) {
                    pillResult = new FailureResult(error);
                }
                // pillView is set only when addView succeeded, so a failed attach leaves it null
                // and later removals skip it.
                if (!(pillResult instanceof FailureResult)) {
                    pillView.value = pill;
                }
                Throwable pillErr = ResultUnwrap.exceptionOrNull(pillResult);
                if (pillErr != null) {
                    Log.w("DiPlay-Bubble", "bubble label failed", pillErr);
                }
                // The animator is stored in holdAnimator before it starts, so a move, release or
                // cancel can reach it through cancelHold.
                ValueAnimator a = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(900L);
                a.addUpdateListener(new ViewUpdateListener(handler, 3));
                a.addListener(new BubbleLockAnimatorListener(holding, locked, prefs, handler, context, pillView, wm));
                holdAnimator.value = a;
                a.start();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the press and truncated to whole pixels.
                int dx = (int) (e.getRawX() - startRawX.value);
                int dy = (int) (e.getRawY() - startRawY.value);
                // Jitter within touchSlop on both axes neither cancels the hold nor moves the
                // bubble.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    BubbleOverlay.cancelHold(holdAnimator, handler, pillView, wm);
                    // A locked bubble ignores the drag, and moved stays false, so releasing it can
                    // still count as a tap.
                    if (!locked.value) {
                        moved.value = true;
                        int maxX = screenWidth - size;
                        // Keeps the bubble fully on screen: screenWidth 1080, size 150, start 900
                        // and dx 100 give 1000, clamped to 930. A negative bound collapses to 0.
                        int x = MathUtils.clamp(startParamX.progress + dx, 0, maxX < 0 ? 0 : maxX);
                        int maxY = screenHeight - bubbleHeight;
                        int y = MathUtils.clamp(startParamY.progress + dy, 0, maxY < 0 ? 0 : maxY);
                        Box drag = new Box(size, bubbleHeight, x, y);
                        lp.x = drag.x;
                        lp.y = drag.y;
                        try {
                            // A failed layout update is swallowed, and the next move tries again
                            // from the same start point.
                            wm.updateViewLayout(v, lp);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                BubbleOverlay.cancelHold(holdAnimator, handler, pillView, wm);
                if (moved.value) {
                    // Saves the dragged position under the keys x and y; apply writes it
                    // asynchronously.
                    prefs.edit().putInt("x", lp.x).putInt("y", lp.y).apply();
                } else if (!holding.value) {
                    // The target activity depends on the GlanceState snapshot at the moment of
                    // release.
                    Class<?> target = GlanceState.INSTANCE.currentSnapshot().connected ? CarPlayHostActivity.class : DiPlayActivity.class;
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // context that is not itself an activity.
                    Intent intent = new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Object openResult;
                    try {
                        context.startActivity(intent);
                        openResult = Unit.INSTANCE;
                    } catch (Throwable error) {
                        openResult = new FailureResult(error);
                    }
                    if (!(openResult instanceof FailureResult)) {
                        Log.i("DiPlay-Bubble", "bubble opened ".concat(target.getSimpleName()));
                    }
                    Throwable openErr = ResultUnwrap.exceptionOrNull(openResult);
                    if (openErr != null) {
                        Log.w("DiPlay-Bubble", "bubble open failed", openErr);
                    }
                }
                moved.value = false;
                return true;
            // A cancelled gesture stops the hold but neither saves the position nor opens
            // anything.
            case MotionEvent.ACTION_CANCEL:
                BubbleOverlay.cancelHold(holdAnimator, handler, pillView, wm);
                moved.value = false;
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }
}
