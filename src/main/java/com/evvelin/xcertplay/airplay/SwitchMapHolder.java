/*
 * The table is indexed by MfiType ordinal: MFI gives 1, BAA gives 2, and any other constant keeps
 * 0. Each NoSuchFieldError catch lets the table still be built when a constant is absent at run
 * time.
 */
package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.mfi.MfiType;

/** Maps {@link MfiType} constants to switch case numbers. */
public abstract class SwitchMapHolder {
    public static final int[] AUTH_KIND_CASES;

    static {
        int[] cases = new int[MfiType.values().length];
        try {
            cases[MfiType.MFI.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            cases[MfiType.BAA.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }
        AUTH_KIND_CASES = cases;
    }
}
