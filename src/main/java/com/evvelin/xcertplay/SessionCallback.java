package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.UnaryFunction;

/**
 * Callbacks of a session controller. Kinds 12 and 13 write the car Bluetooth pause and resume
 * messages to the session log.
 */
public final class SessionCallback implements UnaryFunction {
    public final Object target;
    public final int kind;

    public SessionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final Object a(Object value) {
        return invoke(value);
    }

    @Override
    public final Object invoke(Object value) {
        ((SessionController) target).log(String.valueOf(value));
        return unnamed.Unit.INSTANCE;
    }
}
