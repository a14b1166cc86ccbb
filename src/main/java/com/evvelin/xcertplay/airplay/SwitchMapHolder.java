package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.mfi.AuthKind;

/** Maps {@link AuthKind} constants to switch case numbers. */
public abstract class SwitchMapHolder {
    public static final int[] AUTH_KIND_CASES;

    static {
        int[] cases = new int[AuthKind.values().length];
        try {
            cases[AuthKind.MFI.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {
        }
        try {
            cases[AuthKind.BAA.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }
        AUTH_KIND_CASES = cases;
    }
}
