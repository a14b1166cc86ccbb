/*
 * Routes a layout-change callback to one of two static helpers chosen by kind, passing the stored
 * view and arguments and ignoring the bounds the callback receives. Kind 0 refits the CarPlay
 * scale; any other kind reapplies a background inset.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.evvelin.xcertplay.fisker.FiskerSupport;

public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
    /**
     * Selects which listener body runs; the other fields are its arguments.
     */
    public final int kind;
    public final View view;
    public final Object arg1;
    public final Object arg2;

    public LayoutChangeDispatcher(int kind, View view, Object arg1, Object arg2) {
        this.kind = kind;
        this.view = view;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Any kind other than 0 takes the default branch, so arg1 and arg2 must then hold a
        // Context and a ColorDrawable.
        switch (this.kind) {
            case 0 -> CarPlayHostActivity.applyScaleToFit(
                    (TouchInterceptLayout2) this.view,
                    (LinearLayout) this.arg1,
                    (ConnectionStatusPanel) this.arg2
            );
            default -> FiskerSupport.applyBackgroundInset(
                    this.view, (Context) this.arg1, (ColorDrawable) this.arg2
            );
        }
    }
}
