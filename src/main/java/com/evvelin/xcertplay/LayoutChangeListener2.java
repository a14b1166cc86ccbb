/*
 * One-shot layout listener with two modes chosen by the constructor. Mode 0 waits for layout,
 * scrolls the scroll view so a target view sits 24 dp below its top, focuses and presses that
 * view, and overlays a translucent accent tint. It then posts ClusterRetryTask with the original
 * foreground after 900 ms. Mode 1 restores focus inside a view group: it focuses the first
 * focusable descendant that matches a FocusSnapshot by tag, else by content description, else by
 * label.
 */
package com.evvelin.xcertplay;

import java.util.Iterator;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import unnamed.SequencesKt;
import unnamed.mj2;
import unnamed.BinaryFunction;
import unnamed.q31;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {
    public final int kind;
    public final View view;
    public final Object target;
    public final SettingsActivity activity;

    /**
     * Mode 0 constructor: view is the target to reveal and bounceScrollView is the container that
     * gets scrolled.
     */
    public LayoutChangeListener2(View view, BounceScrollView bounceScrollView, SettingsActivity activity) {
        this.kind = 0;
        this.view = view;
        this.target = bounceScrollView;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        View view2 = this.view;
        SettingsActivity settingsActivity = this.activity;
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                ScrollView scrollView = (ScrollView) obj;
                // Unregisters first so the scroll and highlight happen once, even though layout
                // can run many times.
                view.removeOnLayoutChangeListener(this);
                // Sum the offsets of the view and its parents up to the scroll view.
                View view3 = view2;
                // Example: a view at top 40 inside a card at top 300 gives 340. If the view is not
                // inside scrollView, the loop climbs until a parent is not a View, summing offsets
                // all the way up.
                int i10 = 0;
                while (view3 != null && view3 != scrollView) {
                    i10 += view3.getTop();
                    ViewParent parent = view3.getParent();
                    if (parent instanceof View) {
                        view3 = (View) parent;
                    } else {
                        view3 = null;
                    }
                }
                int offset = i10 - settingsActivity.dp(24);
                // Offsets smaller than the 24 dp margin clamp to 0, so a view near the top scrolls
                // to the very start.
                scrollView.smoothScrollTo(0, offset >= 0 ? offset : 0);
                view2.requestFocus();
                view2.setPressed(true);
                Drawable foreground = view2.getForeground();
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Alpha 64 out of 255 keeps the accent tint at about a quarter opacity.
                gradientDrawable.setColor(Color.argb(64, Color.red(settingsActivity.palette.accent), Color.green(settingsActivity.palette.accent), Color.blue(settingsActivity.palette.accent)));
                gradientDrawable.setCornerRadius(settingsActivity.cornerRadius());
                // Layers the tint over an existing foreground instead of replacing it, and the
                // untouched original is passed to the delayed task.
                view2.setForeground(foreground != null ? new LayerDrawable(new Drawable[]{foreground, gradientDrawable}) : gradientDrawable);
                settingsActivity.handler.postDelayed(new ClusterRetryTask(view2, foreground, 1), 900L);
                break;
            }
            default: {
                FocusSnapshot focusSnapshot = (FocusSnapshot) obj;
                String str = focusSnapshot.label;
                String str2 = focusSnapshot.contentDescription;
                Object obj2 = focusSnapshot.tag;
                view.removeOnLayoutChangeListener(this);
                // Descendants are checked in iteration order, and the first focusable match wins.
                Iterator itR = settingsActivity.descendants((ViewGroup) view2).iterator();
                Object found = null;
                while (itR.hasNext()) {
                    Object next = itR.next();
                    View view4 = (View) next;
                    if (!view4.isFocusable()) {
                        continue;
                    }
                    boolean matches;
                    // The keys are exclusive: a non-null tag is the only criterion even if a
                    // description or label is also present. When all three are null, nothing
                    // matches and focus is left unchanged.
                    if (obj2 != null) {
                        matches = q31.i(view4.getTag(), obj2);
                    } else if (str2 != null) {
                        CharSequence contentDescription = view4.getContentDescription();
                        matches = q31.i(contentDescription != null ? contentDescription.toString() : null, str2);
                    } else {
                        matches = str != null ? q31.i(settingsActivity.labelOf(view4), str) : false;
                    }
                    if (matches) {
                        found = next;
                        break;
                    }
                }
                View view5 = (View) found;
                // When no descendant matches, focus is left where it is.
                if (view5 != null) {
                    view5.requestFocus();
                }
                break;
            }
        }
    }

    /**
     * Mode 1 constructor; view must be the group that contains the view the snapshot describes.
     */
    public LayoutChangeListener2(SettingsActivity activity, ViewGroup view, FocusSnapshot target) {
        this.kind = 1;
        this.activity = activity;
        this.view = view;
        this.target = target;
    }
}
