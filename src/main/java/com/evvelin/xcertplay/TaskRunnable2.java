/*
 * Runs one of two actions on a RowHolder: mode 0 calls update, and any other mode removes the
 * holder's rowView from its container.
 */
package com.evvelin.xcertplay;

public final class TaskRunnable2 implements Runnable {
    public final int mode;
    public final RowHolder target;

    public TaskRunnable2(RowHolder holder, int mode) {
        this.mode = mode;
        this.target = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                target.update();
                return;
            }
            default: {
                target.container.removeView(target.rowView);
                return;
            }
        }
    }
}
