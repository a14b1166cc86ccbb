package com.evvelin.xcertplay;

import java.util.Map;

import unnamed.UnaryFunction;

/**
 * Result of a single runtime permission request: tells the callback whether the requested
 * permission was granted.
 */
public final class RequestCallback implements UnaryFunction {
    public final UnaryFunction callback;
    public final String permission;
    public final int kind;

    public RequestCallback(UnaryFunction callback, String permission, int kind) {
        this.callback = callback;
        this.permission = permission;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        return callback.invoke(Boolean.valueOf(Boolean.TRUE.equals(((Map) result).get(permission))));
    }
}
