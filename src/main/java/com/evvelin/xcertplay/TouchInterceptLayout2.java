/*
 * Hosts CarPlayHostActivity's content and lets the activity's DragGestureHandler turn vertical
 * drags into a rubber-banded translation. On each ACTION_DOWN, dispatchTouchEvent uses the
 * activity's LookState to decide whether the whole gesture reaches this view, and touchEnabled
 * keeps that decision until the next down. onInterceptTouchEvent takes the gesture away from
 * children once the handler starts dragging. onTouchEvent then moves the view, and springs it back
 * on up or cancel. onMeasure gives the first child an exact width and lets it choose its own
 * height.
 */
package com.evvelin.xcertplay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.List;

import unnamed.SpringAnimation;

public final class TouchInterceptLayout2 extends FrameLayout {
    public final CarPlayHostActivity activity;
    /**
     * Written only on ACTION_DOWN and reused for every later event of that gesture.
     */
    public boolean touchEnabled;

    public TouchInterceptLayout2(CarPlayHostActivity carPlayHostActivity) {
        super(carPlayHostActivity);
        this.activity = carPlayHostActivity;
        this.touchEnabled = true;
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getClass();
        if (event.getActionMasked() == 0) {
            boolean intersects = false;
            BarStyles barStyles = this.activity.actionLog;
            LookState lookState = this.activity.connectionScreenState;
            if (lookState.isSeeThrough()) {
                int[] iArr = new int[2];
                getLocationInWindow(iArr);
                // Touch point in window coordinates, so it can be compared with each listed view's
                // global visible rect.
                int iX = (int) (iArr[0] + event.getX());
                int iY = (int) (iArr[1] + event.getY());
                Rect rect = new Rect();
                List<View> list = this.activity.entries;
                if (!list.isEmpty()) {
                    Iterator<View> it = list.iterator();
                    while (it.hasNext()) {
                        View next = it.next();
                        if (next.isShown() && next.getGlobalVisibleRect(rect) && rect.contains(iX, iY)) {
                            intersects = true;
                            break;
                        }
                    }
                }
            }
            barStyles.getClass();
            // In see-through mode a gesture only passes when it starts over one of the listed views.
            this.touchEnabled = lookState.elevated && (!lookState.isSeeThrough() || intersects);
        }
        // When touchEnabled is false every event of the gesture is swallowed and reported as
        // unhandled.
        return this.touchEnabled && super.dispatchTouchEvent(event);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent event) {
        event.getClass();
        DragGestureHandler gestureHandler2 = this.activity.gestureNavigator;
        if (gestureHandler2 != null) {
            boolean dragging;
            // With animations off the handler never intercepts.
            if (!gestureHandler2.areAnimationsEnabled()) {
                dragging = false;
            } else {
                // Action codes: 0 down, 1 up, 2 move, 3 cancel.
                int actionMasked = event.getActionMasked();
                if (actionMasked == 0) {
                    SpringAnimation spring = gestureHandler2.springAnimation;
                    // A down while a spring-back is running and the view is still offset catches
                    // the view and starts dragging at once.
                    boolean z = spring != null && spring.running && gestureHandler2.translationY != 0.0f;
                    gestureHandler2.onTouchDown(event);
                    if (z) {
                        gestureHandler2.beginDrag(event.getY());
                    }
                } else if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        // On a move, a drag starts as soon as shouldIntercept accepts it, measured
                        // at the active pointer's y.
                        if (!gestureHandler2.dragging && gestureHandler2.shouldIntercept(event)) {
                            gestureHandler2.beginDrag(event.getY(event.findPointerIndex(gestureHandler2.activePointerId)));
                        }
                    } else if (actionMasked == 3 && gestureHandler2.dragging) {
                        gestureHandler2.springBack();
                    }
                } else if (gestureHandler2.dragging) {
                    gestureHandler2.springBack();
                }
                dragging = gestureHandler2.dragging;
            }
            // Returning true makes the framework cancel the children's gesture and send the rest
            // of it to onTouchEvent.
            if (dragging) {
                return true;
            }
        }
        if (!super.onInterceptTouchEvent(event)) {
            return false;
        }
        return true;
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int measuredWidth = getMeasuredWidth() - getPaddingLeft();
        int paddingRight = getPaddingRight();
        int i3 = 0;
        // Width available inside the padding, floored at zero.
        int i4 = measuredWidth - paddingRight >= 0 ? measuredWidth - paddingRight : 0;
        View child = getChildAt(0);
        if (child != null) {
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams != null) {
                int i5 = layoutParams.width;
                Integer num = i5 > 0 ? Integer.valueOf(i5) : null;
                if (num != null) {
                    int iIntValue = num.intValue();
                    // A positive layout width caps the child; for example 600 in a 1000 px area
                    // stays 600, while 1200 is cut to 1000. MATCH_PARENT and WRAP_CONTENT are
                    // negative, so they keep the full width.
                    if (iIntValue <= i4) {
                        i4 = iIntValue;
                    }
                }
            }
            measuredWidth = i4;
        }
        if (child != null) {
            // Mode 0 is UNSPECIFIED, so the child picks its
            // own height.
            child.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(i3, i3));
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        DragGestureHandler gestureHandler = this.activity.gestureNavigator;
        if (gestureHandler != null) {
            View view = gestureHandler.view;
            boolean handled;
            if (!gestureHandler.areAnimationsEnabled()) {
                // Animations turned off mid-drag spring the view back at once.
                if (gestureHandler.dragging) {
                    gestureHandler.springBack();
                }
                handled = false;
            } else {
                int actionMasked = event.getActionMasked();
                if (actionMasked == 0) {
                    // A down while already dragging keeps the current drag and its offset.
                    if (!gestureHandler.dragging) {
                        gestureHandler.onTouchDown(event);
                    }
                    handled = gestureHandler.dragging;
                } else if (actionMasked == 1 || actionMasked == 3) {
                    if (gestureHandler.dragging) {
                        gestureHandler.springBack();
                        handled = true;
                    } else {
                        handled = gestureHandler.dragging;
                    }
                } else if (actionMasked == 2) {
                    // findPointerIndex returns -1 once the active pointer is gone, and the move is
                    // then ignored.
                    int iFindPointerIndex = event.findPointerIndex(gestureHandler.activePointerId);
                    if (iFindPointerIndex >= 0) {
                        float y = event.getY(iFindPointerIndex);
                        if (!gestureHandler.dragging && gestureHandler.shouldIntercept(event)) {
                            gestureHandler.beginDrag(y);
                        }
                        if (gestureHandler.dragging) {
                            // Rubber-band the drag distance towards 12% of the view height.
                            float f = y - gestureHandler.dragOffset;
                            float height = view.getHeight() * 0.12f;
                            // For example, a view height of 1000 gives a 120 px limit. A 120 px
                            // drag moves the view about 42.6 px, since (1 - 1/1.55) * 120 is about
                            // 42.6, and no drag distance ever reaches 120.
                            gestureHandler.setTranslation(!(height <= 0.0f) && f != 0.0f ? (1.0f - 1.0f / (Math.abs(f) * 0.55f / height + 1.0f)) * Math.signum(f) * height : 0.0f);
                        }
                    }
                    handled = gestureHandler.dragging;
                } else if (actionMasked == 6 && event.getPointerId(event.getActionIndex()) == gestureHandler.activePointerId) {
                    // The handover goes to pointer index 0, or to index 1 when index 0 is the one
                    // lifting.
                    int iActionIndex = event.getActionIndex() == 0 ? 1 : 0;
                    gestureHandler.activePointerId = event.getPointerId(iActionIndex);
                    if (gestureHandler.dragging) {
                        // Inverse of the rubber-band curve, so the new pointer keeps the current translation.
                        float translation = gestureHandler.translationY;
                        float limit = view.getHeight() * 0.12f;
                        // Translation is clamped to 99.9% of the limit to keep the division
                        // finite. For example, 42.6 with a 120 limit maps back to a 120 px
                        // distance, so dragOffset becomes the new pointer's y minus 120.
                        gestureHandler.dragOffset = event.getY(iActionIndex) - (!(limit <= 0.0f) && translation != 0.0f ? (1.0f / (1.0f - Math.min(Math.abs(translation), 0.999f * limit) / limit) - 1.0f) * (limit / 0.55f * Math.signum(translation)) : 0.0f);
                    }
                    handled = gestureHandler.dragging;
                } else {
                    handled = gestureHandler.dragging;
                }
            }
            if (handled) {
                return true;
            }
        }
        // With no handler, or no drag in progress, the FrameLayout's own handling decides.
        if (!super.onTouchEvent(event)) {
            return false;
        }
        return true;
    }
}
