package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * Small mappers for log lines, chosen by kind: 21 describes a Throwable ("IOException: text"),
 * 22 gives its cause (null ends a cause chain), 23 prints a byte as two hex digits.
 */
public final class IndexedLambda implements UnaryFunction {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 21: {
                Throwable error = (Throwable) value;
                String message = error.getMessage();
                String name = error.getClass().getSimpleName();
                return message == null ? name : name + ": " + message;
            }
            case 22:
                return ((Throwable) value).getCause();
            default:
                return String.format("%02x", ((Byte) value).byteValue() & 255);
        }
    }
}
