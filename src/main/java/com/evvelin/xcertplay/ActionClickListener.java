/*
 * Click listener that hands every tap on its view to a SettingsActionTask.
 */
package com.evvelin.xcertplay;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsActionTask target;

    public ActionClickListener(SettingsActionTask runnable, int i) {
        this.kind = i;
        this.target = runnable;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 and all other kinds run target.execute() alike, so kind does not change what a
        // click does.
        switch (this.kind) {
            case 0:
                this.target.execute();
                return;
            default:
                this.target.execute();
                return;
        }
    }
}
