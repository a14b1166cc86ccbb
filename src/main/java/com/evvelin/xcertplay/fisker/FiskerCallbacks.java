package com.evvelin.xcertplay.fisker;

import unnamed.UnaryFunction;

/**
 * Head-unit sound callbacks, the same jobs as FiskerDispatcher's kinds: 6 ignores a change,
 * 7 writes the backlight for a brightness value, 8 writes master_balance for a balance value.
 */
public final class FiskerCallbacks implements UnaryFunction {
    public final int kind;

    public FiskerCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        return new FiskerDispatcher(kind).invoke(obj);
    }
}
