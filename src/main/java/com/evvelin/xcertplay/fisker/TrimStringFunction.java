/*
 * Wraps trimming as a one-argument function object. TRIM carries the StringsKt.trim reference
 * details. invoke casts its argument to String and passes that same string as both arguments to
 * AndroidUtils.trimString, so a non-String argument throws ClassCastException.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.UnaryFunction;
import unnamed.FunctionReferenceBase;
import unnamed.StringsKt;

public final class TrimStringFunction extends FunctionReferenceBase implements UnaryFunction {

	public static final TrimStringFunction TRIM = new TrimStringFunction(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

	public TrimStringFunction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(Object p1) {
		String p = (String) p1;
		return com.evvelin.xcertplay.AndroidUtils.trimString(p, p);
	}

}
