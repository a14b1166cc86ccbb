package com.evvelin.xcertplay.network;

import org.jetbrains.annotations.NotNull;

import unnamed.nr0;

public final class SignatureBinding {
    @NotNull
    public final nr0 handler;

    @NotNull
    public final Class[] parameterTypes;

    /**
     * The parameter type array is stored as passed, not copied.
     */
    public SignatureBinding(@NotNull Class<?>[] clsArr, @NotNull nr0 handler) {
        this.parameterTypes = clsArr;
        this.handler = handler;
    }
}
