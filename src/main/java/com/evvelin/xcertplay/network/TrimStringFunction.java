/*
 * Shared function reference labelled StringsKt.trim. Each invoke casts the argument to String and
 * hands it, passed twice, to AndroidUtils.trimString, returning that result. Arguments of other
 * types throw ClassCastException.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.StringsKt;
import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;

public final class TrimStringFunction extends FunctionReferenceBase implements UnaryFunction {
    public static final TrimStringFunction INSTANCE = new TrimStringFunction(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimStringFunction(int arity, Class owner,
                     String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        String p0 = (String) obj;
        return AndroidUtils.trimString(p0, p0);
    }
}
