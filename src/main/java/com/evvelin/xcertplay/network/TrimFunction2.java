/*
 * Wraps trimming as a one-argument function object; TRIM is the shared instance, and invoke casts
 * its argument to String, so a non-String input throws ClassCastException.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;
import unnamed.StringsKt;

public final class TrimFunction2 extends FunctionReferenceBase implements UnaryFunction {
    public static final TrimFunction2 TRIM = new TrimFunction2(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimFunction2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        return AndroidUtils.trimString(text, text);
    }
}
