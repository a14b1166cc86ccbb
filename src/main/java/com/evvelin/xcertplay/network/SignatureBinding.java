/*
 * Pairs an array of parameter types with the two-argument handler bound to it; both are stored as
 * given.
 */
package com.evvelin.xcertplay.network;

import org.jetbrains.annotations.NotNull;

import unnamed.BinaryFunction;

public final class SignatureBinding {
    @NotNull
    public final BinaryFunction handler;

    @NotNull
    public final Class[] parameterTypes;

    public SignatureBinding(@NotNull Class<?>[] clsArr, @NotNull BinaryFunction handler) {
        this.parameterTypes = clsArr;
        this.handler = handler;
    }
}
