package com.evvelin.xcertplay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A glass panel opened from a row: its content scrolls inside the panel, which is laid out under
 * the row in the container. A touch outside the panel (but not on the row) closes it, and so
 * does the row going away.
 */
public final class RowHolder {
    public final ViewGroup container;
    /** The row the panel belongs to. */
    public final View view;
    public final View anchor;
    public final TextView label;
    public final View content;
    public final FrostedBackdropView backdrop;
    public final boolean autoFocus;
    public final ScrollView scrollContainer;
    public final FrameLayout panel;
    public final TouchInterceptLayout rowView;
    public final Rect hitRect = new Rect();
    public final ViewVisibilityListener visibilityListener = new ViewVisibilityListener(this);
    public boolean keepOpen;
    public boolean revealed;

    public RowHolder(ViewGroup container, View anchor, TextView label, View content, FrostedBackdropView backdrop, boolean autoFocus) {
        this.container = container;
        this.view = anchor;
        this.anchor = anchor;
        this.label = label;
        this.content = content;
        this.backdrop = backdrop;
        this.autoFocus = autoFocus;
        scrollContainer = new ScrollView(container.getContext());
        scrollContainer.addView(content);
        panel = new FrameLayout(container.getContext());
        panel.addView(backdrop, new FrameLayout.LayoutParams(-1, -1));
        panel.addView(scrollContainer, new FrameLayout.LayoutParams(-1, -2));
        rowView = new TouchInterceptLayout(this, container.getContext());
        rowView.addView(panel, new FrameLayout.LayoutParams(-1, -2));
    }

    /** Opens the panel under the row. */
    public final void activate() {
        if (revealed) {
            return;
        }
        revealed = true;
        container.addView(rowView, new ViewGroup.LayoutParams(-1, -1));
        rowView.addOnAttachStateChangeListener(new AttachStateListener2(2, this));
        rowView.setOnApplyWindowInsetsListener(new InsetsListener2(this));
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(visibilityListener);
        label.setAlpha(0f);
        update();
    }

    /** Places the panel right under the row, inside the container. */
    public final void update() {
        int[] anchorLocation = new int[2];
        int[] containerLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        container.getLocationInWindow(containerLocation);
        panel.setTranslationX(anchorLocation[0] - containerLocation[0]);
        panel.setTranslationY(anchorLocation[1] - containerLocation[1] + anchor.getHeight());
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        if (params != null && params.width != anchor.getWidth()) {
            params.width = anchor.getWidth();
            panel.setLayoutParams(params);
        }
    }

    public final void onShown() {
        update();
    }

    public final void onHidden() {
        dismiss();
    }

    public final void goBack() {
        dismiss();
    }

    public final void dismiss() {
        if (revealed) {
            revealed = false;
            container.post(new TaskRunnable2(this, 1));
        }
    }

    public final void dispose() {
        revealed = false;
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(visibilityListener);
    }

    /** The first focusable view inside container, or null. */
    public static View findFocusTarget(View container) {
        if (!(container instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
                return child;
            }
            View inner = findFocusTarget(child);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
