/*
 * Layout-change listener with two behaviours, chosen by kind. Kind 0 re-applies window insets to
 * the view through ScreenShapeHelper on every layout change. Any other kind keeps the view's
 * bottom margin equal to the parent's bottom inset plus a base value stored in the view's
 * climate_bar_inset_base tag.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.coastplay.R;

import unnamed.Pair3;

public final class InsetLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;

    public InsetLayoutListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (this.kind) {
            case 0:
                {
                    Pair3 cached = ScreenShapeHelper.cachedShape;
                    ScreenShapeHelper.applyWindowInsets(view);
                    return;
                }
            default:
                {
                    // Nothing happens when the parent is not a View or the layout params carry no
                    // margins.
                    ViewParent parent = view.getParent();
                    Integer baseInset = null;
                    View parentView = parent instanceof View ? (View) parent : null;
                    if (parentView != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams
                                ? (ViewGroup.MarginLayoutParams) layoutParams
                                : null;
                        if (params != null) {
                            Object tag = view.getTag(R.id.climate_bar_inset_base);
                            if (tag instanceof Integer) {
                                baseInset = (Integer) tag;
                            }
                            // A missing or non-Integer tag counts as base 0. For example, a parent
                            // inset of 48 with base 12 gives a margin of 60.
                            int base = baseInset != null ? baseInset.intValue() : 0;
                            int bottomMargin = com.evvelin.xcertplay.fisker.FiskerSupport.getBottomInsetForView(parentView) + base;
                            // The margin is written only when it differs, so a later layout pass
                            // that computes the same 60 leaves everything alone. The new params
                            // are handed to a posted task, so they are applied after this layout
                            // callback returns.
                            if (params.bottomMargin != bottomMargin) {
                                params.bottomMargin = bottomMargin;
                                view.post(new com.evvelin.xcertplay.backup.BackgroundTask(1, view, params));
                            }
                        }
                    }
                    return;
                }
        }
    }
}
