/*
 * Holds a fixed set of seven CoastPlay command key strings, built once in a static field when the
 * class loads.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Set;

import unnamed.Collections2;

/** Keys of the CoastPlay vehicle commands. */
public abstract class CoastPlayKeys {
    public static final Set coastPlayKeys = Collections2.toSet(new String[]{
            "CoastPlayLock",
            "CoastPlayTrunk",
            "CoastPlayCalifornia",
            "CoastPlayCloseAll",
            "CoastPlayCaliforniaMode",
            "CoastPlayReady",
            "CoastPlayChargeCable"
    });
}
