/*
 * Runs its stored Task on the first layout change of the view it is attached to, then detaches.
 * $id 0 runs the task as a DispatchTask and any other value as a RippleStyleSupplier.
 */
package com.evvelin.xcertplay;

import android.view.View;

import unnamed.Task;

public final class OneShotLayoutListener implements View.OnLayoutChangeListener {

    public final int $id;
    public final Task action;

    public OneShotLayoutListener(int id, Task action) {
        this.$id = id;
        this.action = action;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Task task = this.action;
        view.getClass();
        switch (this.$id) {
            case 0:
                // The listener is removed before the call, so a relayout caused by the task cannot
                // run it a second time.
                view.removeOnLayoutChangeListener(this);
                ((DispatchTask) task).invoke();
                return;
            default:
                view.removeOnLayoutChangeListener(this);
                ((RippleStyleSupplier) task).invoke();
                return;
        }
    }
}
