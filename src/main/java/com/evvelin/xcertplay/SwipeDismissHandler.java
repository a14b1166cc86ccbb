package com.evvelin.xcertplay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import unnamed.AnimationEndListener;
import unnamed.IndexedTask;
import unnamed.MathUtils;
import unnamed.SpringAnimation;
import unnamed.SpringConfig;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.ViewUpdateListener;

// ══════════════════════════════════════════════════════════════════
// SwipeDismissHandler
//
// Lets the user dismiss a view by dragging it upward. Touch events pass
// through handleTouchEvent, which forwards them to the content unless a
// dismiss drag is in progress.
//
//   DOWN    — a drag is only possible when swiping is enabled, the view is
//             shown, animators are enabled, no spring or dismiss animation
//             is running, and the touch lands on the header or on content
//             that cannot scroll further down.
//   MOVE    — once the finger moves up past touchSlop, mostly vertically,
//             the content receives ACTION_CANCEL and the view follows the
//             finger; downward drags meet rubber-band resistance.
//   RELEASE — past a quarter of the view height, or flung upward at
//             1000 dp/s or more, the view slides off the top and
//             [dismissing] is set; otherwise it springs back to rest.
//   A second finger or ACTION_CANCEL during a drag springs the view back.
// ══════════════════════════════════════════════════════════════════
public final class SwipeDismissHandler {

    public final FrameLayout container;
    public final Task viewSupplier;         // the view that is dragged
    public final Task headerHeightSupplier; // touches above this height always start a drag
    public final Task extraSupplier;
    // Whether swiping is currently allowed.
    public Task enabledSupplier;

    public final int touchSlop;
    public final float density;

    public boolean candidate;   // evaluated on ACTION_DOWN; swipe is usable
    public boolean dragging;    // MOVE threshold crossed → actively dragging
    public boolean dismissing;  // set once the dismiss animation starts; every event is swallowed
    public boolean blocked;
    public int activePointerId = -1;
    public float downX;
    public float downY;
    public VelocityTracker velocityTracker;
    public SpringAnimation springAnimation;
    public ValueAnimator settleAnimator;

    public SwipeDismissHandler(FrameLayout container,
                               Task viewSupplier,
                               Task headerHeightSupplier,
                               Task extraSupplier) {
        this.container = container;
        this.viewSupplier = viewSupplier;
        this.headerHeightSupplier = headerHeightSupplier;
        this.extraSupplier = extraSupplier;
        this.enabledSupplier = new IndexedTask(8);
        this.touchSlop = ViewConfiguration.get(container.getContext()).getScaledTouchSlop();
        this.density = container.getResources().getDisplayMetrics().density;
    }

    // ── Descendant scroll detection ──────────────────────────────
    public static View findScrollableChild(ViewGroup group, float x, float y) {
        int count = group.getChildCount() - 1;
        while (-1 < count) {
            View child = group.getChildAt(count);
            // 0 is View.VISIBLE. Invisible and gone children are never hit.
            if (child.getVisibility() == 0) {
                float localX = (group.getScrollX() + x - child.getLeft()) - child.getTranslationX();
                float localY = (group.getScrollY() + y - child.getTop()) - child.getTranslationY();

                boolean inside = localX >= 0.0f && localY >= 0.0f
                        && (localX < child.getWidth()) && (localY < child.getHeight());
                if (inside) {
                    if (child instanceof ViewGroup) {
                        View deep = findScrollableChild((ViewGroup) child, localX, localY);
                        if (deep != null) return deep;
                    }
                    if (child.canScrollVertically(1) || child.canScrollVertically(-1)) return child;
                }
            }
            --count;
        }
        return null;
    }

    // ── Touch interception ───────────────────────────────────────
    public final boolean handleTouchEvent(MotionEvent event,
                                          UnaryFunction dispatch2) {
        // Once the dismiss animation has started, the content receives nothing more, not even UP
        // or CANCEL.
        if (dismissing) return true;

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Clears any tracker left over from a gesture that ended without UP or CANCEL
                // reaching this handler.
                reset();
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                blocked = false;

                View dialogView = (View) viewSupplier.invoke();
                boolean animatorsEnabled = false;
                if ((Boolean) enabledSupplier.invoke() && dialogView != null && dialogView.isShown()) {
                    Context context = container.getContext();
                    // areAnimatorsEnabled exists from API 26. Older releases read
                    // animator_duration_scale, where 0 turns animations off and a failed read
                    // counts as on. With animators off, the swipe is never offered.
                    if (Build.VERSION.SDK_INT >= 26) {
                        animatorsEnabled = ValueAnimator.areAnimatorsEnabled();
                    } else {
                        try {
                            animatorsEnabled = Settings.Global.getFloat(context.getContentResolver(),
                                    "animator_duration_scale", 1.0f) > 0.0f;
                        } catch (Throwable e) {
                            animatorsEnabled = true;
                        }
                    }
                }
                candidate = animatorsEnabled;
                if (candidate) {
                    // A running spring or dismiss animation keeps the view
                    // out of reach for this gesture.
                    if ((springAnimation != null && springAnimation.running)
                            || settleAnimator != null) {
                        candidate = false;
                    } else {
                        // Touches on the header always qualify; elsewhere
                        // the innermost scrollable content under the finger
                        // must not be able to scroll further down.
                        float[] offset = getViewOffset(dialogView);
                        // The event is in container coordinates. Subtracting the dialog's offset
                        // gives dialog-local coordinates.
                        float localDownX = event.getX() - offset[0];
                        float localDownY = event.getY() - offset[1];
                        boolean inDialog = localDownX >= 0.0f
                                && localDownY >= 0.0f
                                && localDownX < dialogView.getWidth()
                                && localDownY < dialogView.getHeight();

                        if (!inDialog) {
                            candidate = false;
                        } else if (localDownY < ((Number) headerHeightSupplier.invoke()).intValue()) {
                            candidate = true;
                        } else {
                            View scrollable = (dialogView instanceof ViewGroup)
                                    ? findScrollableChild((ViewGroup) dialogView, localDownX, localDownY)
                                    : null;
                            if (scrollable == null
                                    && (dialogView.canScrollVertically(1)
                                    || dialogView.canScrollVertically(-1))) {
                                scrollable = dialogView;
                            }
                            // An upward finger would scroll the content further down. The swipe
                            // may take the gesture only when that content is already at its
                            // bottom.
                            candidate = (scrollable == null)
                                    ? true
                                    : !scrollable.canScrollVertically(1);
                        }
                    }
                }
                if (candidate) {
                    // The DOWN event is recorded so that the release velocity covers the whole
                    // gesture.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                if (dragging) {
                    // A second finger while actively dragging — treat
                    // as a cancel.
                    settle(true);
                    return true;
                }
                // A second finger before a drag starts rules out a drag for the rest of this
                // gesture. The event is still forwarded.
                candidate = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) velocityTracker.addMovement(event);

                if (dragging) {
                    int idx = event.findPointerIndex(activePointerId);
                    // The tracked pointer is no longer present, so the event is swallowed without
                    // moving the view.
                    if (idx < 0) return true;
                    View view = (View) viewSupplier.invoke();
                    if (view == null) return true;
                    float translation = event.getY(idx) - downY;
                    // Upward drags follow the finger 1:1; downward drags
                    // ease towards 12% of the view height.
                    if (translation > 0f) {
                        // Example: with height 1000 the limit is 120. A 120 px downward drag moves
                        // the view about 42.6 px. The offset approaches 120 but never reaches it.
                        float limitPx = view.getHeight() * 0.12f;
                        translation = (limitPx > 0f && translation != 0f)
                                ? (1f - 1f / (Math.abs(translation) * 0.55f / limitPx + 1f))
                                        * Math.signum(translation) * limitPx
                                : 0f;
                    }
                    view.setTranslationY(translation);
                    return true;
                }

                // Once blocked, candidate is false or more than one pointer is down, no drag can
                // start.
                if (candidate && !blocked && event.getPointerCount() <= 1) {
                    int idx2 = event.findPointerIndex(activePointerId);
                    if (idx2 >= 0) {
                        float dx0 = event.getX(idx2) - downX;
                        float dy0 = event.getY(idx2) - downY;
                        // Start dragging once the finger moved up past
                        // touchSlop, more vertically than horizontally.
                        if (dy0 < -touchSlop && Math.abs(dy0) > Math.abs(dx0)) {
                            dragging = true;
                            if (springAnimation != null) springAnimation.cancel();
                            // Re-anchoring at the crossing point starts the view at translation 0,
                            // with no jump by the slop distance.
                            downY = event.getY(event.findPointerIndex(activePointerId));
                            ViewParent parent = container.getParent();
                            // Stops ancestors from intercepting the rest of this gesture.
                            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);

                            // The content receives a cancel instead of the rest of the gesture.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            dispatch2.invoke(cancel);
                            cancel.recycle();
                            return true;
                        }
                        // Sideways or downward movement leaves the gesture to the content.
                        if (Math.abs(dx0) > touchSlop || dy0 > touchSlop) {
                            candidate = false;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // Adds the UP position so the release velocity includes the final movement.
                    if (velocityTracker != null) velocityTracker.addMovement(event);
                    settle(false);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    settle(true);
                    return true;
                }
                break;
            }
        }

        // Every event that did not return above is forwarded to the content unchanged.
        boolean handled = (Boolean) dispatch2.invoke(event);

        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Done after forwarding, so the content still sees the UP or CANCEL.
            reset();
        }
        return handled;
    }

    public final void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        candidate = false;
        blocked = false;
        // activePointerId is reassigned on the next ACTION_DOWN.
    }

    // Position of view relative to the container, including translations
    // and parent scroll offsets.
    public final float[] getViewOffset(View start) {
        float sumX = 0.0f;
        float sumY = 0.0f;
        View view = start;
        // Stops at container. If container is not an ancestor, the sum runs up to the root. Each
        // step subtracts the parent's scroll because children move opposite to it.
        while (view != null && view != container) {
            ViewParent parentX = view.getParent();
            sumX += (view.getLeft() + view.getTranslationX())
                    - ((parentX instanceof View) ? ((View) parentX).getScrollX() : 0);
            ViewParent parentY = view.getParent();
            sumY += (view.getTop() + view.getTranslationY())
                    - ((parentY instanceof View) ? ((View) parentY).getScrollY() : 0);
            ViewParent parent = view.getParent();
            view = (parent instanceof View) ? (View) parent : null;
        }
        return new float[]{sumX, sumY};
    }

    // ── Release ──────────────────────────────────────────────────
    // Ends a drag. Unless cancelled, a release far or fast enough upward
    // slides the view off the top; otherwise a spring returns it to rest.
    public final void settle(boolean cancelled) {
        dragging = false;
        View view = (View) viewSupplier.invoke();
        VelocityTracker tracker = velocityTracker;
        if (tracker != null) {
            // Gives pixels per second. Velocity must be read here, before reset recycles the
            // tracker.
            tracker.computeCurrentVelocity(1000);
        }
        float velocityY = tracker != null ? tracker.getYVelocity(activePointerId) : 0.0f;
        reset();
        if (view != null) {
            if (!cancelled) {
                float upwardDistance = -view.getTranslationY();
                int height = view.getHeight();
                // Example: density 3 and -3300 px/s give -1100 dp/s, fast enough upward. A fling
                // still needs the view to be above its rest position.
                float velocityDp = velocityY / density;
                if (upwardDistance > 0.0f && (upwardDistance >= height * 0.25f || velocityDp <= -1000.0f)) {
                    dismissing = true;
                    // Just above the container's top edge.
                    float targetY = -(getViewOffset(view)[1] - view.getTranslationY() + view.getHeight() + 1.0f);
                    float startY = view.getTranslationY();
                    // Takes 220 ms per view height of travel, clamped to 80..220 ms. Example: 701
                    // px on an 800 px view gives 192 ms.
                    long durationMs = MathUtils.clamp(
                            (long) (Math.abs(targetY - startY) / Math.max(1.0f, view.getHeight()) * 220.0f),
                            80L, 220L);
                    ValueAnimator animator = ValueAnimator.ofFloat(startY, targetY);
                    animator.setDuration(durationMs);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addUpdateListener(new ViewUpdateListener(view, 4));
                    animator.addListener(new AnimationEndListener(this, view, 1));
                    animator.start();
                    settleAnimator = animator;
                    return;
                }
            }
            if (view.getTranslationY() != 0.0f) {
                // Cancels the old spring so that two springs never drive the same view.
                if (springAnimation != null) {
                    springAnimation.cancel();
                }
                SpringAnimation spring = new SpringAnimation(view);
                SpringConfig spec = new SpringConfig(0.0f);
                // sqrt(400) is 20.
                spec.naturalFreq = Math.sqrt(400.0);
                spec.initialized = false;
                spec.setDampingRatio(0.85f);
                spec.setDampingRatio(1.0f);
                spring.spring = spec;
                spring.start();
                springAnimation = spring;
            }
        }
    }

}
