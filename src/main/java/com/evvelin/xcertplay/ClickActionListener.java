/*
 * Click listener that runs its Task once per click, whatever its action code is. The code only
 * picks a switch branch, and every branch, including default, makes the same single invoke call
 * and then returns. Cases 0 and 1 also read CarPlayHostActivity.giveUpStates. Reading that static
 * field initializes CarPlayHostActivity if it has not been initialized yet.
 */
package com.evvelin.xcertplay;

import android.view.View;

import java.util.Set;

import unnamed.Task;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Values outside 0 to 7 fall to the default branch, which still invokes the callback.
     */
    public final int action;
    public final Task callback;

    public ClickActionListener(int i, Task task) {
        this.action = i;
        this.callback = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Set giveUpStates = CarPlayHostActivity.giveUpStates;
                this.callback.invoke();
                return;
            case 1:
                Set giveUpStates2 = CarPlayHostActivity.giveUpStates;
                this.callback.invoke();
                return;
            case 2:
                this.callback.invoke();
                return;
            case 3:
                this.callback.invoke();
                return;
            case 4:
                this.callback.invoke();
                return;
            case 5:
                this.callback.invoke();
                return;
            case 6:
                this.callback.invoke();
                return;
            case 7:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
