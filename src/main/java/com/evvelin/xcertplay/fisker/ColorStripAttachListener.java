/*
 * On the first attach of a view, this listener puts one black ColorDrawable into the root view's
 * overlay and tags the root with it so later attaches skip the work. It passes the strip to
 * FiskerSupport.applyBackgroundInset right away and registers a LayoutChangeDispatcher carrying
 * the strip on the root.
 */
package com.evvelin.xcertplay.fisker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.coastplay.R;
import com.evvelin.xcertplay.LayoutChangeDispatcher;

public final class ColorStripAttachListener implements View.OnAttachStateChangeListener {

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Removing itself first means this listener acts at most once, even if the view is
        // detached and attached again.
        v.removeOnAttachStateChangeListener(this);
        View root = v.getRootView();
        Context ctx = v.getContext();
        Object tag = root.getTag(R.id.climate_bar_inset_black_strip);
        // The tag lives on the root, so when several views under one window use this listener,
        // only the first one adds a strip.
        if (tag != null) return;
        ColorDrawable strip = new ColorDrawable(Color.BLACK);
        root.setTag(R.id.climate_bar_inset_black_strip, strip);
        root.getOverlay().add(strip);
        root.addOnLayoutChangeListener(new LayoutChangeDispatcher(1, root, ctx, strip));
        FiskerSupport.applyBackgroundInset(root, ctx, strip);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {}
}
