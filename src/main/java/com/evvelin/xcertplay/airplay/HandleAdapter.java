package com.evvelin.xcertplay.airplay;

import java.util.function.BiFunction;

import unnamed.BinaryFunction;

/** A BinaryFunction as the handler of a CompletableFuture: called with the result and the failure. */
public final class HandleAdapter implements BiFunction {
    public final int kind;
    public final BinaryFunction function;

    public HandleAdapter(int kind, BinaryFunction function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public Object apply(Object result, Object failure) {
        return function.invoke(result, failure);
    }
}
