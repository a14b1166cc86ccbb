/*
 * Frame layout whose touch events pass through a SwipeDismissHandler and whose first child is
 * resized on every measure pass. In card mode, used when the CAN reader is available and the
 * activity has a card style, the child gets a 32dp margin, at most 720dp width and extra bottom
 * room when navigation sits below it. Otherwise it takes the activity's preview width and nearly
 * full height.
 */
package com.evvelin.xcertplay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvelin.xcertplay.fisker.FiskerCanReader;

import unnamed.ActionRunner;
import unnamed.DelegatingAction;
import unnamed.UnaryFunction;

public final class SwipeAwayLayout extends FrameLayout {

    public final CarPlayHostActivity activity;
    public UnaryFunction fitNavigation;
    public final SwipeDismissHandler swipeAway;

    public SwipeAwayLayout(CarPlayHostActivity carPlayHostActivity) {
        super(carPlayHostActivity);
        this.activity = carPlayHostActivity;
        SwipeDismissHandler swipeDismissHandler = new SwipeDismissHandler(this, new ActionRunner(15, this), new ActivityTask(12, carPlayHostActivity), new ActivityTask(13, carPlayHostActivity));
        swipeDismissHandler.enabledSupplier = new ActivityTask(14, carPlayHostActivity);
        this.swipeAway = swipeDismissHandler;
    }

    // Hands the event to the default FrameLayout dispatch, bypassing the swipe handling.
    public static final boolean dispatchToSuper(SwipeAwayLayout layout, MotionEvent event) {
        // The private helper is reached through this static method, so code outside the class can
        // run FrameLayout's own dispatch on a given layout.
        return layout.superDispatchTouchEvent(event);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        DelegatingAction delegatingAction;
        SwipeDismissHandler swipeDismissHandler = this.swipeAway;
        // A new delegating action bound to this layout is built for every event and handed to the
        // handler with it.
        delegatingAction = new DelegatingAction(16, this);
        return swipeDismissHandler.handleTouchEvent(motionEvent, delegatingAction);
    }

    public final UnaryFunction getFitNavigation() {
        return this.fitNavigation;
    }

    public final SwipeDismissHandler getSwipeAway() {
        return this.swipeAway;
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidth;
        Integer bottomMargin;
        int childHeight;
        int navBelow;
        View childAt = getChildAt(0);
        if (childAt != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            boolean isAvailable = FiskerCanReader.INSTANCE.isAvailable();
            CarPlayHostActivity carPlayHostActivity = this.activity;
            Integer cardMargin = (isAvailable && carPlayHostActivity.cardStyle != null) ? Integer.valueOf(carPlayHostActivity.dpToPx(32)) : null;
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (cardMargin != null) {
                // Example at density 2: width 1600 minus two 64px margins is 1472, capped at
                // 720dp, which gives 1440.
                childWidth = Math.min(carPlayHostActivity.dpToPx(720), Math.max(1, width - (cardMargin.intValue() * 2)));
            } else {
                childWidth = carPlayHostActivity.computePreviewWidth(width);
            }
            layoutParams.width = childWidth;
            UnaryFunction unaryFunction = this.fitNavigation;
            if (unaryFunction != null) {
                // Called before the height is set, with the width just written to the child's
                // params.
                unaryFunction.apply(Integer.valueOf(childAt.getLayoutParams().width));
            }
            if (cardMargin != null) {
                int intValue = cardMargin.intValue();
                DockPosition controlled = carPlayHostActivity.mediaControl;
                if (controlled == null) {
                    controlled = carPlayHostActivity.connectionState5;
                }
                // Throws NullPointerException when both mediaControl and connectionState5 are
                // null.
                controlled.getClass();
                // Navigation counts as below the card for BOTTOM, or for AUTOMATIC when the view
                // is taller than it is wide.
                if (controlled == DockPosition.BOTTOM || (controlled == DockPosition.AUTOMATIC && height > width)) {
                    navBelow = 1;
                } else {
                    navBelow = 0;
                }
                // Leave 56dp below the card when the navigation sits at the bottom.
                bottomMargin = intValue + (((int) (getResources().getDisplayMetrics().density * 56.0f)) * navBelow);
            } else {
                bottomMargin = null;
            }
            ViewGroup.LayoutParams childParams = childAt.getLayoutParams();
            FrameLayout.LayoutParams frameParams = childParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) childParams : null;
            if (frameParams != null && cardMargin != null && bottomMargin != null) {
                // 49 is Gravity.TOP combined with CENTER_HORIZONTAL, so the card is pinned to the
                // top and centred.
                frameParams.gravity = 49;
                frameParams.topMargin = cardMargin.intValue();
            }
            ViewGroup.LayoutParams heightParams = childAt.getLayoutParams();
            if (cardMargin != null && bottomMargin != null) {
                // Example at density 2 with height 1000 and navigation below: 1000 minus 64 minus
                // 176 leaves 760.
                childHeight = Math.max(1, (height - cardMargin.intValue()) - bottomMargin.intValue());
            } else {
                // Outside card mode the height is the smaller of 94% and the height less 32dp;
                // with 1000px at density 2 that is min(940, 936), which is 936.
                childHeight = Math.min((height * 94) / 100, Math.max(1, height - carPlayHostActivity.dpToPx(32)));
            }
            heightParams.height = childHeight;
        }
        // FrameLayout measures the child from its layout params, so the values written above apply
        // in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.ViewGroup, android.view.ViewParent
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        SwipeDismissHandler swipeDismissHandler = this.swipeAway;
        if (disallowIntercept) {
            // A child that refuses interception mid-drag does not block the handler; only a
            // request made before dragging starts sets blocked.
            if (!swipeDismissHandler.dragging) {
                swipeDismissHandler.blocked = true;
            }
        } else {
            swipeDismissHandler.getClass();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public final void setFitNavigation(UnaryFunction unaryFunction) {
        this.fitNavigation = unaryFunction;
    }

    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
