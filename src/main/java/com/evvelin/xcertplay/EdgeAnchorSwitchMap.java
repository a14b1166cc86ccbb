/*
 * Builds one static table once, at class initialization, that maps Side ordinals to the labels 1,
 * 2 and 3.
 */
package com.evvelin.xcertplay;

// Maps EdgeAnchor ordinals to the case labels used by switches over EdgeAnchor.
public abstract class EdgeAnchorSwitchMap {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$EdgeAnchor;

    static {
        int[] mapping = new int[Side.values().length];
        // Each slot is set in its own try, so a Side constant that is absent at run time leaves
        // its slot at 0 instead of failing initialization.
        try {
            mapping[Side.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Side.END.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Side.END2.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$EdgeAnchor = mapping;
    }
}
