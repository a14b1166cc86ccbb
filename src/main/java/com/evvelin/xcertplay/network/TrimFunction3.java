package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.fr2;
import unnamed.yr0;
import unnamed.zq0;

/**
 * Function object that trims its String argument. INSTANCE is the shared instance.
 */
public final class TrimFunction3 extends yr0 implements zq0 {
    public static final TrimFunction3 INSTANCE = new TrimFunction3(1, fr2.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimFunction3(int arity, Class owner,
                     String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a(Object obj) {
        // A non-String argument throws ClassCastException.
        String p0 = (String) obj;
        return AndroidUtils.trimString(p0, p0);
    }
}
