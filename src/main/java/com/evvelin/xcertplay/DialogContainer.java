package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Content frame of the accent picker dialog. A touch that lands outside the hex field (enlarged by
 * slop on each side) while the field has focus takes the focus away from it and closes the
 * keyboard, so sliders and swatches react at once.
 */
public final class DialogContainer extends FrameLayout {
    public final List focusTargets;
    public final StyledEditText hexField;
    public final int slop;
    public final Rect bounds = new Rect();

    public DialogContainer(Context context, List focusTargets, StyledEditText hexField, int slop) {
        super(context);
        this.focusTargets = focusTargets;
        this.hexField = hexField;
        this.slop = slop;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        StyledEditText field = this.hexField;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && field != null && field.hasFocus()) {
            field.getDrawingRect(this.bounds);
            offsetDescendantRectToMyCoords(field, this.bounds);
            this.bounds.inset(-this.slop, -this.slop);
            if (!this.bounds.contains((int) event.getX(), (int) event.getY())) {
                field.clearFocus();
                requestFocus();
                InputMethodManager manager = getContext().getSystemService(InputMethodManager.class);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /** Opens the keyboard for the hex field once it has gained focus. */
    public final void perform() {
        InputMethodManager manager = getContext().getSystemService(InputMethodManager.class);
        if (manager != null && this.hexField != null) {
            manager.showSoftInput(this.hexField, 0);
        }
    }
}
