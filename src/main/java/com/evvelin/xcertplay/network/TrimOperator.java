/*
 * Singleton function reference recorded as StringsKt.trim with arity 1. Its invoke casts the
 * argument to String and returns AndroidUtils.trimString(p0, p0); any other argument type throws
 * ClassCastException.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.StringsKt;
import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;

public final class TrimOperator extends FunctionReferenceBase implements UnaryFunction {
    public static final TrimOperator INSTANCE = new TrimOperator(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimOperator(int arity, Class owner,
                    String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        String p0 = (String) obj;
        return AndroidUtils.trimString(p0, p0);
    }
}
