/*
 * FrameLayout with two behaviours, chosen by the constructor used. Built for a
 * CarPlayHostActivity, it sets its own height from a given LinearLayout. Built for a RowHolder, it
 * watches touch-down events and dismisses the holder when a press lands outside both its panel and
 * its anchor.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class TouchInterceptLayout extends FrameLayout {
    public final int mode;
    public final Object target;

    public TouchInterceptLayout(RowHolder rowHolder, Context context) {
        super(context);
        this.mode = 1;
        this.target = rowHolder;
    }

    public TouchInterceptLayout(CarPlayHostActivity carPlayHostActivity, LinearLayout linearLayout) {
        super(carPlayHostActivity);
        this.mode = 0;
        this.target = linearLayout;
    }

    @Override // android.view.View
    public void onMeasure(int i, int i2) {
        switch (this.mode) {
            case 0:
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the target may take any height up
                // to the available one. This layout then takes exactly the target's measured
                // height; for example, 900 px available and a 400 px card give a 400 px tall
                // layout.
                Object r0 = this.target;

                // Height follows the card, capped at the available height.
                ((View)r0).measure(i, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i2), Integer.MIN_VALUE));
                super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(((View)r0).getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                return;
            default:
                // Mode 1 measures like a plain FrameLayout.
                super.onMeasure(i, i2);
                return;
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                Rect rect = ((RowHolder) this.target).hitRect;
                // Only ACTION_DOWN, value 0, is filtered here; every other event of a gesture goes
                // straight to the normal dispatch.
                if (motionEvent.getActionMasked() != 0) {
                    return super.dispatchTouchEvent(motionEvent);
                }
                ((RowHolder) this.target).panel.getHitRect(rect);
                // The panel's hit rectangle is read into the holder's shared Rect on every down,
                // so panel moves or resizes are taken into account. keepOpen lets a press outside
                // the panel through without dismissing.
                if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY()) || ((RowHolder) this.target).keepOpen) {
                    return super.dispatchTouchEvent(motionEvent);
                }
                // A touch down outside the panel is consumed; it dismisses unless it lands on the anchor.
                View view = ((RowHolder) this.target).anchor;
                // The anchor test uses screen coordinates on both sides, with the right and bottom
                // edges exclusive. A press on the anchor returns false without calling dismiss.
                if (view != null) {
                    int[] iArr = new int[2];
                    view.getLocationOnScreen(iArr);
                    if (motionEvent.getRawX() >= ((float) iArr[0]) && motionEvent.getRawX() < ((float) (view.getWidth() + iArr[0])) && motionEvent.getRawY() >= ((float) iArr[1]) && motionEvent.getRawY() < ((float) (view.getHeight() + iArr[1]))) {
                        return false;
                    }
                }
                ((RowHolder) this.target).dismiss();
                // Returning false for a down means this layout receives no further events of that
                // gesture.
                return false;
            default:
                return super.dispatchTouchEvent(motionEvent);
        }
    }
}
