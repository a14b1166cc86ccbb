/*
 * Lets a layout's children be dragged vertically with a rubber-band feel and then sprung back to
 * rest. A touch-down records the start point and the scrollable child under it. shouldIntercept
 * then decides whether vertical motion belongs to the layout or to that child, and beginDrag
 * starts the drag, resuming from any offset a spring left behind. springBack animates the shared
 * translationY back to zero, and setTranslation is the one place that moves the children.
 */
package com.evvelin.xcertplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

import unnamed.FailureResult;
import unnamed.ObjectPool;
import unnamed.SpringAnimation;
import unnamed.SpringConfig;
import unnamed.SpringForce;
import unnamed.Task;

public final class DragGestureHandler {
    public final TouchInterceptLayout2 view;
    public final ActionContinuation childrenProvider;
    public float downX;
    public float downY;
    /**
     * -1 means no pointer is tracked; findPointerIndex then yields a negative index and
     * shouldIntercept declines.
     */
    public int activePointerId;
    public boolean dragging;
    /**
     * Last translation applied to every child. springBack and beginDrag read it, so it must change
     * only through setTranslation.
     */
    public float translationY;
    public float dragOffset;
    /**
     * Scrollable descendant under the touch-down point, or null; it keeps the gesture while it can
     * still scroll in the drag direction.
     */
    public View targetChild;
    public SpringAnimation springAnimation;
    public Task velocityPool = new ObjectPool(8);
    public final int touchSlop;

    public DragGestureHandler(TouchInterceptLayout2 view, ActionContinuation childrenProvider) {
        this.view = view;
        this.childrenProvider = childrenProvider;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.activePointerId = -1;
    }

    /**
     * Walks children from the top-most drawn to the bottom-most, so the first hit is the visible
     * one. Visibility 0 is View.VISIBLE, so hidden and gone children are skipped. A scrollable
     * descendant found by recursion wins over its container. A child is returned only if it can
     * scroll up or down, and null means nothing scrollable is under the point.
     */
    public static View findScrollableChildAt(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i > -1; --i) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != 0) continue;
            // Converts into child space by adding the parent's scroll and subtracting the child's
            // position and translation. Example: x = 150, no scroll, left 100 and translation 10
            // give childX = 40.
            float childX = (float)parent.getScrollX() + x - (float)child.getLeft() - child.getTranslationX();
            float childY = (float)parent.getScrollY() + y - (float)child.getTop() - child.getTranslationY();
            if (childX < 0.0f) continue;
            if (childY < 0.0f) continue;
            if (childX >= (float)child.getWidth()) continue;
            if (childY >= (float)child.getHeight()) continue;
            if (child instanceof ViewGroup) {
                View result = DragGestureHandler.findScrollableChildAt((ViewGroup)child, childX, childY);
                if (result != null) {
                    return result;
                }
            }
            if (!child.canScrollVertically(1) && !child.canScrollVertically(-1)) continue;
            return child;
        }
        return null;
    }

    public final void onTouchDown(MotionEvent event) {
        // Only the first pointer is tracked; clearing dragging stops a stale drag from carrying
        // into the new gesture.
        this.activePointerId = event.getPointerId(0);
        this.downX = event.getX();
        this.downY = event.getY();
        this.dragging = false;
        float x = event.getX();
        float y = event.getY();
        this.targetChild = DragGestureHandler.findScrollableChildAt(this.view, x, y);
    }

    /**
     * True only when the velocityPool task yields true, the view is enabled and system animations
     * are on.
     */
    public final boolean areAnimationsEnabled() {
        boolean result;
        if (!((Boolean)this.velocityPool.invoke()).booleanValue()) {
            return false;
        }
        if (!this.view.isEnabled()) {
            return false;
        }
        Context context = this.view.getContext();
        // Before API 26 the global animator duration scale is read instead, defaulting to 1.0; a
        // scale of 0 means animations are off.
        if (Build.VERSION.SDK_INT >= 26) {
            result = ValueAnimator.areAnimatorsEnabled();
        } else {
            Object e2;
            try {
                e2 = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) > 0.0f;
            }
            catch (Throwable e) {
                e2 = new FailureResult(e);
            }
            // A failed settings read counts as animations enabled.
            if (e2 instanceof FailureResult) {
                e2 = Boolean.TRUE;
            }
            result = (Boolean)e2;
        }
        if (!result) {
            return false;
        }
        return true;
    }

    public final void setTranslation(float translation) {
        this.translationY = translation;
        // Children are fetched on every call, so views added since the last call are moved too.
        for (View child : (Iterable<View>)this.childrenProvider.invokeSuspend()) {
            child.setTranslationY(translation);
        }
    }

    /**
     * Always ends the drag. Zero translation needs no animation, and when animation is not allowed
     * the children jump straight to rest.
     */
    public final void springBack() {
        this.dragging = false;
        if (this.translationY == 0.0f) {
            return;
        }
        Context context = this.view.getContext();
        context.getClass();
        if (!ActivityHolder.isAnimationAllowed(context)) {
            this.setTranslation(0.0f);
            return;
        }
        SpringAnimation springAnimation = this.springAnimation;
        if (springAnimation != null) {
            // Cancelling the old spring keeps two animations from writing translationY at once.
            springAnimation.cancel();
        }
        // Example: a 1000 px tall view gives maxTravel 120, so the spring is bounded to −121..121.
        float maxTravel = (float)this.view.getHeight() * 0.12f;
        Object defaultMinVisibleChange = SpringAnimation.DEFAULT_MIN_VISIBLE_CHANGE;
        float initialPos = this.translationY;
        SpringForce force = new SpringForce();
        force.value = initialPos;
        SpringAnimation anim = new SpringAnimation(force);
        SpringConfig config = new SpringConfig(0.0f);
        // A natural frequency of √400 = 20 gives a stiffness of 400. A damping ratio of 0.85 is
        // just under critical, so the return overshoots only slightly.
        config.naturalFreq = Math.sqrt(400.0);
        config.initialized = false;
        config.setDampingRatio(0.85f);
        anim.spring = config;
        anim.minValue = -maxTravel - 1.0f;
        anim.maxValue = maxTravel + 1.0f;
        SettingsHolder endListener = new SettingsHolder(this);
        // Listeners may only be attached while the animation is not running
        if (!anim.running) {
            ArrayList endListenerList = anim.endListeners;
            if (!endListenerList.contains(endListener)) {
                endListenerList.add(endListener);
            }
            SourceHolder updateListener = new SourceHolder(this);
            ArrayList updateListenerList = anim.updateListeners;
            if (!updateListenerList.contains(updateListener)) {
                updateListenerList.add(updateListener);
            }
            anim.start();
            this.springAnimation = anim;
            return;
        }
        InsetsListener.throwUnsupported("Error: Update listeners must be added beforethe animation.");
    }

    /**
     * Claims only mainly vertical motion beyond the slop that the touched child cannot absorb.
     * Example: with slop 24, dy 30 and dx 10 pass both checks.
     */
    public final boolean shouldIntercept(MotionEvent event) {
        int index = event.findPointerIndex(this.activePointerId);
        if (index < 0) {
            return false;
        }
        float dx = event.getX(index) - this.downX;
        float dy = event.getY(index) - this.downY;
        if (Math.abs(dy) <= (float)this.touchSlop) {
            return false;
        }
        if (Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View child = this.targetChild;
        if (child != null) {
            // A downward finger (dy > 0) asks whether the child can still scroll toward its top
            // (-1); an upward one asks about its bottom (1).
            int direction = dy > 0.0f ? -1 : 1;
            if (child.canScrollVertically(direction)) {
                return false;
            }
        }
        return true;
    }

    public final void beginDrag(float touchY) {
        SpringAnimation springAnimation = this.springAnimation;
        if (springAnimation != null) {
            springAnimation.cancel();
        }
        this.dragging = true;
        float currentTranslation = this.translationY;
        float f = this.view.getHeight();
        float maxTravel = 0.12f * f;
        // Inverts the rubber-band curve so the drag resumes from the current offset
        float correction;
        if (maxTravel <= 0.0f || currentTranslation == 0.0f) {
            correction = 0.0f;
        } else {
            // Clamping progress to 0.999 keeps 1 − progress above zero. Example: maxTravel 120 and
            // translation 60 give progress 0.5 and stretchFactor 1, so correction = 120 / 0.55 ≈
            // 218.2.
            float progress = Math.min(Math.abs(currentTranslation), maxTravel * 0.999f) / maxTravel;
            float stretchFactor = 1.0f / (1.0f - progress) - 1.0f;
            float signSign = Math.signum(currentTranslation);
            correction = (maxTravel / 0.55f) * signSign * stretchFactor;
        }
        this.dragOffset = touchY - correction;
        ViewParent parent = this.view.getParent();
        if (parent != null) {
            // Stops ancestors from intercepting the rest of the gesture once this layout owns the
            // drag.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
