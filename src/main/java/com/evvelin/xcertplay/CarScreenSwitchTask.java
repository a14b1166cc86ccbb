package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * Hands a message to a callback on the thread it is posted to.
 */
public final class CarScreenSwitchTask implements Runnable {
    public final UnaryFunction callback;
    public final String message;
    public final int kind;

    public CarScreenSwitchTask(UnaryFunction callback, String message, int kind) {
        this.callback = callback;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.callback.invoke(this.message);
    }
}
