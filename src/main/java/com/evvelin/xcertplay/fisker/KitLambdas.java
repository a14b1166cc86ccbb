package com.evvelin.xcertplay.fisker;

import java.util.List;
import java.util.Locale;

import unnamed.Pair3;
import unnamed.StringsKt;
import unnamed.UnaryFunction;

/** Parses the install script's output lines "part <name> <result>" into (name, PartResult) pairs. */
public final class KitLambdas implements UnaryFunction {
    public final int kind;

    public KitLambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 8:
                return StringsKt.split(StringsKt.trim((String) obj).toString(), new char[]{' '}, 0, 6);
            case 9: {
                List words = (List) obj;
                if (words.size() != 3 || !"part".equals(words.get(0))) {
                    return false;
                }
                for (PartResult result : PartResult.values()) {
                    if (result.name().equals(((String) words.get(2)).toUpperCase(Locale.ROOT))) {
                        return true;
                    }
                }
                return false;
            }
            default: {
                List words = (List) obj;
                return new Pair3(words.get(1), PartResult.valueOf(((String) words.get(2)).toUpperCase(Locale.ROOT)));
            }
        }
    }
}
