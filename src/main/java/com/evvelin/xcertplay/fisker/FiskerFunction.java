package com.evvelin.xcertplay.fisker;

import unnamed.StringsKt;
import unnamed.UnaryFunction;

/** Kind 29 trims a line of root output. */
public final class FiskerFunction implements UnaryFunction {
    public final int kind;

    public FiskerFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        return StringsKt.trim((String) obj).toString();
    }
}
