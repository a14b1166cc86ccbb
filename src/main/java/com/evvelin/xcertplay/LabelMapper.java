package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * Turns a row's number into the text put in its input field. Kind 3 is for seconds: 0 and
 * below (never) leave the field empty.
 */
public final class LabelMapper implements UnaryFunction {
    public final int kind;

    public LabelMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        int seconds = (Integer) value;
        return seconds <= 0 ? "" : String.valueOf(seconds);
    }
}
