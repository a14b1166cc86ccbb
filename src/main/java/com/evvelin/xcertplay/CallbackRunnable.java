package com.evvelin.xcertplay;

import com.evvelin.xcertplay.fisker.FiskerSupport;

import unnamed.UnaryFunction;

/**
 * Background jobs that report one line to a callback. Kind 1 switches the head unit to the car's
 * own screen with a Home key press through root.
 */
public final class CallbackRunnable implements Runnable {
    public final UnaryFunction callback;
    public final String reason;
    public final int kind;

    public CallbackRunnable(UnaryFunction callback, String reason, int kind) {
        this.callback = callback;
        this.reason = reason;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String output = FiskerSupport.runRootCommand(5000L, "input keyevent 3 && echo ok");
        this.callback.invoke(output != null && output.contains("ok")
                ? "switched to the car's screen (" + this.reason + ")"
                : "switch to the car's screen failed: no root (" + this.reason + ")");
    }
}
