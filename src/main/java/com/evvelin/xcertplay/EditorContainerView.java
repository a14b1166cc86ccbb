/*
 * A ViewGroup holding a single CropOverlayView, which onMeasure sizes to the largest 1920:720 box
 * that fits and onLayout centers within the container's own bounds.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class EditorContainerView extends ViewGroup {
    public final CropOverlayView editor;

    public EditorContainerView(Context context, CropOverlayView view) {
        super(context);
        this.editor = view;
        addView(view);
    }

    public final CropOverlayView getEditor() {
        return this.editor;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        CropOverlayView view = this.editor;
        // Centers the measured child; a 1280x720 container with a 1280x480 editor gives left 0 and
        // top 120.
        int left = (getWidth() - view.getMeasuredWidth()) / 2;
        int top = (getHeight() - view.getMeasuredHeight()) / 2;
        view.layout(left, top, view.getMeasuredWidth() + left, view.getMeasuredHeight() + top);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The container takes the full size of both specs, whatever their mode.
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        // Largest scale that fits both axes. For 1280x720, s = min(0.667, 1) = 0.667, so the
        // editor is 1280x480.
        float s = Math.min(w / 1920.0f, h / 720.0f);
        this.editor.measure(View.MeasureSpec.makeMeasureSpec((int) (1920.0f * s), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (720.0f * s), View.MeasureSpec.EXACTLY));
    }
}
