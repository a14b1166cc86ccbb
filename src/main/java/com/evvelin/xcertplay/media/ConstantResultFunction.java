/*
 * Function that ignores its argument and returns c53.a, whatever variant it was built with.
 */
package com.evvelin.xcertplay.media;

import java.util.function.Function;


import unnamed.Unit;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class ConstantResultFunction implements Function<Object, Unit> {
    public final int variant;

    public ConstantResultFunction(int variant, UnaryFunction callback) {
        this.variant = variant;
    }

    @Override
    public final Unit apply(Object request) {
        int variant = this.variant;
        Unit result = c53.a;
        // Both branches return the same value, so variant never changes the result.
        switch (variant) {
            case 0:
                return result;
            default:
                return result;
        }
    }
}
