package com.evvelin.xcertplay.airplay;

import java.util.function.BiFunction;

import unnamed.UnaryFunction;

/** Remaps the value of a map entry with a function, for ConcurrentHashMap.computeIfPresent. */
public final class SessionRemapper implements BiFunction {
    public final int kind;
    public final Object update;

    public SessionRemapper(int kind, Object update) {
        this.kind = kind;
        this.update = update;
    }

    @Override
    public Object apply(Object key, Object value) {
        return ((UnaryFunction) update).invoke(value);
    }
}
