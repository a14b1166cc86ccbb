package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.AndroidUtils;

import unnamed.fr2;
import unnamed.yr0;
import unnamed.zq0;

public final class TrimStringFunction extends yr0 implements zq0 {
    public static final TrimStringFunction INSTANCE = new TrimStringFunction(1, fr2.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);

    public TrimStringFunction(int arity, Class owner,
                     String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object a(Object obj) {
        String p0 = (String) obj;
        return AndroidUtils.trimString(p0, p0);
    }
}
