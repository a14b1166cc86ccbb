package com.evvelin.xcertplay.fisker;

import unnamed.Pair3;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

/** Kind 7 prints a byte as two hex digits; kind 11 reads a "key=value" report line (null without "="). */
public final class KitFunctions implements UnaryFunction {
    public final int kind;

    public KitFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        if (kind == 7) {
            return String.format("%02x", ((Byte) obj) & 255);
        }
        String line = (String) obj;
        int equals = line.indexOf('=');
        if (equals <= 0) {
            return null;
        }
        return new Pair3(StringsKt.trim(line.substring(0, equals)).toString(), StringsKt.trim(line.substring(equals + 1)).toString());
    }
}
