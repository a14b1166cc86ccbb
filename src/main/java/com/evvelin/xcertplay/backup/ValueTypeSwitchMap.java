/*
 * Maps each ValueType ordinal to a 1-based case number (BOOLEAN 1, INT 2, STRING 3) for switching
 * on the type; a slot that is never filled stays 0.
 */
package com.evvelin.xcertplay.backup;

public abstract class ValueTypeSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$backup$ValueType;

    static {
        // Each store is guarded by its own catch, so a constant missing at run time leaves only
        // its slot at 0 instead of failing class initialization.
        int[] map = new int[ValueType.values().length];
        try {
            map[ValueType.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[ValueType.INT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[ValueType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$evvelin$xcertplay$backup$ValueType = map;
    }
}
