package com.evvelin.xcertplay;

import unnamed.Task;
import unnamed.Unit;

/**
 * Run once the next toast has been shown. Kind 3 is the plain toast, which needs nothing
 * afterwards.
 */
public final class ToastCallback implements Task {
    public final int kind;

    public ToastCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
