/*
 * A shared function object that casts its input to String and returns AndroidUtils.trimString
 * applied to it.
 */
package com.evvelin.xcertplay.hud;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.FunctionReferenceBase;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

public final class TrimFunction extends FunctionReferenceBase implements UnaryFunction {

    public static final TrimFunction INSTANCE = new TrimFunction(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    @Override
    public final Object invoke(Object input) {
        // A non-String input throws ClassCastException; null passes the cast.
        String text = (String) input;
        return AndroidUtils.trimString(text, text);
    }

    public TrimFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

}
