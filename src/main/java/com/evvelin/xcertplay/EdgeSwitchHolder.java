/*
 * Builds, once at class load, a table from Edge ordinals to case numbers, LEFT 1 through BOTTOM 4.
 */
package com.evvelin.xcertplay;

/** Maps {@link Edge} ordinals to the case numbers used by switches over edges. */
public abstract class EdgeSwitchHolder {
    public static final int[] $SwitchMap$com$evvelin$xcertplay$Edge;

    static {
        int[] map = new int[Edge.values().length];
        // A constant absent at run time throws NoSuchFieldError, which is swallowed so its slot
        // stays 0 and matches no case.
        try {
            map[Edge.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Edge.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Edge.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Edge.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evvelin$xcertplay$Edge = map;
    }
}
