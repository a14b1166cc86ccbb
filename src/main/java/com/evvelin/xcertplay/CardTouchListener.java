/*
 * Moves, resizes and taps a floating card view positioned through WindowManager. One finger past
 * the touch slop drags it within the screen. A second finger turns the gesture into a pinch that
 * scales the width, derives the height from the fixed aspect ratio and keeps the card centred on a
 * stored point. A touch that neither dragged nor resized runs the controller. Gesture state lives
 * in mutable holder objects passed to the constructor and shared with
 * CenterMapCard.beginTwoFingerGesture; DOWN resets it, MOVE applies it, and UP saves the final
 * geometry to SharedPreferences.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import unnamed.BooleanHolder;
import unnamed.FloatHolder;
import unnamed.ProgressState;
import unnamed.MathUtils;

public final class CardTouchListener implements View.OnTouchListener {
    /**
     * Card position (layoutParams x and y) captured at DOWN; drag offsets are added to these, not
     * to the live position.
     */
    public final ProgressState startX;
    public final ProgressState startY;
    /**
     * Raw screen coordinates of the first finger at DOWN, so drag deltas do not shift as the card
     * moves under the finger.
     */
    public final FloatHolder downRawX;
    public final FloatHolder downRawY;
    /**
     * Set once a move passes the touch slop and kept until the next DOWN; together with resizing
     * it decides whether UP counts as a tap.
     */
    public final BooleanHolder dragging;
    /**
     * Set by the first extra finger and kept until the next DOWN, so for the rest of that gesture
     * the card never drags and UP never counts as a tap.
     */
    public final BooleanHolder resizing;
    /**
     * Ids of the two tracked pinch pointers, where -1 means none; findPointerIndex then gives a
     * negative index and MOVE skips the pinch.
     */
    public final ProgressState pointerId1;
    public final ProgressState pointerId2;
    /**
     * Finger distance when tracking began and at the last applied move; while startSpan is 0 the
     * next MOVE only records this baseline.
     */
    public final FloatHolder startSpan;
    public final FloatHolder lastSpan;
    public final BooleanHolder pinching;
    /**
     * Current width kept as a float so that small per-move growth adds up instead of being lost to
     * the int truncation of layoutParams.width.
     */
    public final FloatHolder scale;
    public final WindowManager.LayoutParams layoutParams;
    public final ProgressState centerX;
    public final ProgressState centerY;
    public final WindowManager windowManager;
    public final int touchSlop;
    public final int minWidth;
    public final int maxWidth;
    /**
     * Width divided by height; it is saved with the geometry as raw long bits because
     * SharedPreferences has no double type.
     */
    public final double aspectRatio;
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Lower bound for the divisor in the pinch formula, so a very small previous span cannot cause
     * a huge jump.
     */
    public final float minScale;
    public final SharedPreferences prefs;
    public final HostActivityAction controller;

    public CardTouchListener(FloatHolder downRawX, FloatHolder downRawY, ProgressState startX,
                      WindowManager.LayoutParams layoutParams, ProgressState startY, BooleanHolder dragging,
                      BooleanHolder resizing, ProgressState pointerId1, ProgressState pointerId2,
                      BooleanHolder pinching, FloatHolder startSpan, FloatHolder lastSpan,
                      int touchSlop, float minScale, FloatHolder scale, int minWidth, int maxWidth, double aspectRatio, ProgressState centerX,
                      int screenWidth, ProgressState centerY, int screenHeight, SharedPreferences prefs,
                      HostActivityAction controller, WindowManager windowManager) {
        this.downRawX = downRawX;
        this.downRawY = downRawY;
        this.startX = startX;
        this.layoutParams = layoutParams;
        this.startY = startY;
        this.dragging = dragging;
        this.resizing = resizing;
        this.pointerId1 = pointerId1;
        this.pointerId2 = pointerId2;
        this.pinching = pinching;
        this.startSpan = startSpan;
        this.lastSpan = lastSpan;
        this.touchSlop = touchSlop;
        this.minScale = minScale;
        this.scale = scale;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.aspectRatio = aspectRatio;
        this.centerX = centerX;
        this.screenWidth = screenWidth;
        this.centerY = centerY;
        this.screenHeight = screenHeight;
        this.prefs = prefs;
        this.controller = controller;
        this.windowManager = windowManager;
    }

    @Override
    public final boolean onTouch(View card, MotionEvent event) {
        boolean z = false;
        // Action codes are 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 5 POINTER_DOWN and 6 POINTER_UP; every
        // branch returns true, so the card consumes the whole gesture.
        switch (event.getActionMasked()) {
            case 0:
                z = true;
                this.downRawX.value = event.getRawX();
                this.downRawY.value = event.getRawY();
                this.startX.progress = this.layoutParams.x;
                this.startY.progress = this.layoutParams.y;
                this.dragging.value = false;
                this.resizing.value = false;
                this.pointerId1.progress = -1;
                this.pointerId2.progress = -1;
                this.pinching.value = false;
                break;
            case 1:
                // With neither flag set, the finger stayed within the slop and no second finger
                // came down, so this is a tap; otherwise the moved or resized geometry is saved.
                if (!this.resizing.value && !this.dragging.value) {
                    this.controller.invoke();
                } else {
                    this.prefs.edit().putInt("x", this.layoutParams.x).putInt("y", this.layoutParams.y).putInt("width", this.layoutParams.width).putLong("aspect", Double.doubleToRawLongBits(this.aspectRatio)).apply();
                    if (this.resizing.value) {
                        Log.i("DiPlay-CenterMap", "card resized " + this.layoutParams.width + "x" + this.layoutParams.height);
                    }
                }
                z = true;
                break;
            case 2:
                if (!this.resizing.value) {
                    float deltaX = event.getRawX() - this.downRawX.value;
                    float deltaY = event.getRawY() - this.downRawY.value;
                    // The slop is tested per axis against the DOWN point; once dragging is true,
                    // later moves follow the finger even back inside the slop.
                    if (this.dragging.value || Math.abs(deltaX) > ((float) this.touchSlop) || Math.abs(deltaY) > ((float) this.touchSlop)) {
                        this.dragging.value = true;
                        // Clamped to 0..screenWidth-width, and Math.max keeps the upper bound at 0
                        // when the card is wider than the screen. Example: screen 1920, width 600,
                        // start 1200 and delta +300 give 1500, which is clamped to 1320.
                        this.layoutParams.x = MathUtils.clamp((int) (this.startX.progress + deltaX), 0, Math.max(0, this.screenWidth - this.layoutParams.width));
                        this.layoutParams.y = MathUtils.clamp((int) (this.startY.progress + deltaY), 0, Math.max(0, this.screenHeight - this.layoutParams.height));
                        // A failed layout update is ignored so the gesture keeps going.
                        try {
                            this.windowManager.updateViewLayout(card, this.layoutParams);
                        } catch (Throwable th) {
                        }
                    }
                    z = true;
                    break;
                }
                int firstIndex = event.findPointerIndex(this.pointerId1.progress);
                int secondIndex = event.findPointerIndex(this.pointerId2.progress);
                if (firstIndex >= 0 && secondIndex >= 0) {
                    // Span is the distance between the two pointers in view-local coordinates;
                    // points 300 apart on the same row give 300.
                    float span = (float) Math.hypot(event.getX(firstIndex) - event.getX(secondIndex), event.getY(firstIndex) - event.getY(secondIndex));
                    if (this.startSpan.value == 0.0f) {
                        this.startSpan.value = span;
                        this.lastSpan.value = span;
                    } else if (this.pinching.value || Math.abs(span - this.startSpan.value) > ((float) this.touchSlop)) {
                        this.pinching.value = true;
                        // Growth is relative to the previous span, so it compounds: scale 600,
                        // lastSpan 200 and span 220 give 600*1.1 = 660, which is then clamped to
                        // minWidth..maxWidth.
                        this.scale.value = MathUtils.clamp(this.scale.value * (1.0f + ((span - this.lastSpan.value) / Math.max(this.lastSpan.value, this.minScale))), this.minWidth, this.maxWidth);
                        this.lastSpan.value = span;
                        this.layoutParams.width = (int) this.scale.value;
                        // Height follows from the aspect ratio; width 660 at ratio 1.5 gives 440.
                        this.layoutParams.height = (int) (this.layoutParams.width / this.aspectRatio);
                        // Recentres the card on centerX/centerY, then clamps it inside the screen
                        // the same way a drag does.
                        this.layoutParams.x = MathUtils.clamp(this.centerX.progress - (this.layoutParams.width / 2), 0, Math.max(0, this.screenWidth - this.layoutParams.width));
                        this.layoutParams.y = MathUtils.clamp(this.centerY.progress - (this.layoutParams.height / 2), 0, Math.max(0, this.screenHeight - this.layoutParams.height));
                        try {
                            this.windowManager.updateViewLayout(card, this.layoutParams);
                        } catch (Throwable th2) {
                        }
                    }
                }
                z = true;
                break;
            case 3:
                z = true;
                break;
            case 5:
                this.resizing.value = true;
                // Pair tracking is begun only while no first pointer id is stored; otherwise the
                // current pair is left as it is.
                if (this.pointerId1.progress == -1) {
                    CenterMapCard.beginTwoFingerGesture(this.pointerId1, this.pointerId2, this.pinching, this.startSpan, this.lastSpan, this.scale, this.layoutParams, this.centerX, this.centerY, event, -1);
                }
                z = true;
                break;
            case 6:
                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);
                // Lifting one of the tracked pair restarts tracking with the lifted pointer's
                // index; lifting an untracked finger changes nothing.
                if (pointerId == this.pointerId1.progress || pointerId == this.pointerId2.progress) {
                    CenterMapCard.beginTwoFingerGesture(this.pointerId1, this.pointerId2, this.pinching, this.startSpan, this.lastSpan, this.scale, this.layoutParams, this.centerX, this.centerY, event, event.getActionIndex());
                }
                z = true;
                break;
            default:
                z = true;
                break;
        }
        return z;
    }
}
