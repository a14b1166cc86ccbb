/*
 * Applies the stored FrameLayout parameters to the stored view when run. Both mode branches do the
 * same thing, so the mode value does not change the outcome.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Set;

public final class LayoutParamsRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final FrameLayout.LayoutParams params;

    public LayoutParamsRunnable(View view, FrameLayout.LayoutParams layoutParams, int n) {
        this.mode = n;
        this.view = view;
        this.params = layoutParams;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Set instances = CarPlayHostActivity.giveUpStates;
                // setLayoutParams replaces the view's parameters and asks for a new layout pass.
                this.view.setLayoutParams(this.params);
                return;
            }
            default: {
                Set instances = CarPlayHostActivity.giveUpStates;
                this.view.setLayoutParams(this.params);
                return;
            }
        }
    }
}
