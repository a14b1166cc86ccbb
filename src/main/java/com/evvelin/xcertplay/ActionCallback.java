package com.evvelin.xcertplay;

import unnamed.Task;
import unnamed.Unit;

/**
 * Completion callbacks without captured state. Kind 23 ends the settings disconnect: the page
 * follows the session state by itself, so nothing is left to do.
 */
public final class ActionCallback implements Task {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
