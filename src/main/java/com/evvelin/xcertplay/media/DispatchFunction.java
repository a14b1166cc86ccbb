package com.evvelin.xcertplay.media;

import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.hud.Snapshot;
import com.evvelin.xcertplay.hud.SwitchFunction;

import unnamed.UnaryFunction;

/**
 * One Function adapter for three kinds of function, chosen by kind.
 */
public final class DispatchFunction
implements Function {
    public final int kind;
    public final UnaryFunction function;

    public DispatchFunction(int n, UnaryFunction function) {
        this.kind = n;
        this.function = function;
    }

    public final Object apply(Object object) {
        // Kind 0 needs AdbCallbacks and kind 1 needs SwitchFunction; any other kind is treated as
        // the microphone factory. A mismatched function throws ClassCastException.
        switch (this.kind) {
            case 0: {
                return (CompletionStage) ((AdbCallbacks) this.function).invoke(object);
            }
            case 1: {
                return (Snapshot) ((SwitchFunction) this.function).invoke(object);
            }
        }
        return (MicrophoneCapture) ((UnaryFunction) this.function).invoke(object);
    }
}
