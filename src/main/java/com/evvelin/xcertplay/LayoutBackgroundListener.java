/*
 * Gives a linear layout its background once the observed view has been laid out and therefore has
 * a real height. The drawable comes from the activity's createRippleDrawable, using the palette's
 * button and outline colours and that height.
 */
package com.evvelin.xcertplay;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public final class LayoutBackgroundListener implements View.OnLayoutChangeListener {
    public final LinearLayout layout;
    public final SettingsActivity activity;

    public LayoutBackgroundListener(LinearLayout linearLayout, SettingsActivity settingsActivity) {
        this.layout = linearLayout;
        this.activity = settingsActivity;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        View view2 = view;
        // Unregistering first makes this a one-shot listener; later layout passes keep the first
        // background and never rebuild it.
        view2.removeOnLayoutChangeListener(this);
        SettingsActivity settingsActivity = this.activity;
        DiPlayPalette theme = settingsActivity.palette;
        // The view's height is passed in because it is only known after layout; this is why the
        // work waits for a layout change rather than running at construction.
        GradientDrawable drawable = settingsActivity.createRippleDrawable(theme.button, theme.outline, view2.getHeight());
        this.layout.setBackground(drawable);
    }
}
