/*
 * A UnaryFunction, shared as TRIM, whose invoke casts its argument to String and passes it to
 * AndroidUtils.trimString. A non-String argument throws ClassCastException.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;
import unnamed.StringsKt;

public final class TrimFunction extends FunctionReferenceBase implements UnaryFunction {
    public static final TrimFunction TRIM = new TrimFunction(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimFunction(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    public final Object invoke(Object obj) {
        return AndroidUtils.trimString((String) obj, (String) obj);
    }
}
