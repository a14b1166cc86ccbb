/*
 * Adapter that passes a value derived from its input to a wrapped callback and always returns
 * Unit. Case 0 takes a map and passes whether the entry under key equals Boolean.TRUE, so a
 * missing key or a null value gives false. Any other case takes a string and passes it with "Quick
 * menu glass" replaced by key.
 */
package com.evvelin.xcertplay;

import java.util.Map;

import unnamed.Unit;
import unnamed.StringsKt;
import unnamed.ContentEquality;
import unnamed.UnaryFunction;

public final class QuickMenuGlassCallback implements UnaryFunction {

    public final UnaryFunction callback;
    public final String key;
    public final int caseIndex;

    public QuickMenuGlassCallback(UnaryFunction callback, String key, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final Object invoke(Object object) {
        int caseIndex = this.caseIndex;
        Unit result = Unit.INSTANCE;
        String key = this.key;
        UnaryFunction callback = this.callback;
        switch (caseIndex) {
            case 0: {
                Map map = (Map) object;
                // A null map or string throws NullPointerException here, before the callback runs.
                map.getClass();
                callback.invoke(ContentEquality.isEqual(map.get(key), Boolean.TRUE));
                return result;
            }
            default: {
                String string = (String) object;
                string.getClass();
                callback.invoke(StringsKt.replace(string, "Quick menu glass", key));
                return result;
            }
        }

    }
}
