/*
 * Gives a child of a LinearLayout a ripple background whose rounded corners face outward,
 * rebuilding the shape on every layout change. Each call derives the corner radius from the
 * container's current height, picks the rounded side from the child's position, and masks a ripple
 * in the stored colour with that shape.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.LinearLayout;

public final class CornerRippleLayoutListener implements View.OnLayoutChangeListener {
    public final Context appContext;
    public final LinearLayout container;
    public final int rippleColor;

    public CornerRippleLayoutListener(Context context, LinearLayout linearLayout, int rippleColor) {
        this.appContext = context;
        this.container = linearLayout;
        this.rippleColor = rippleColor;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.appContext.getClass();
        float height = this.container.getHeight();
        Integer num = 24;
        // Adding 0.5 before truncation rounds to the nearest pixel; at density 2.0 this gives 48.
        int dp = (int) ((num.floatValue() * this.appContext.getResources().getDisplayMetrics().density) + 0.5f);
        // 24dp corners, capped relative to the container height
        float radius = Math.min(dp, height * 0.35714287f);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so a
        // child at the parent's left edge rounds its left corners and any other child rounds its
        // right corners.
        float[] radii = view.getLeft() == 0 ? new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius} : new float[]{0.0f, 0.0f, radius, radius, radius, radius, 0.0f, 0.0f};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radii);
        // The drawable is the ripple's mask, not its content, so the opaque colour only marks
        // where the ripple may draw.
        gradientDrawable.setColor(-1);
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(this.rippleColor), null, gradientDrawable));
    }
}
