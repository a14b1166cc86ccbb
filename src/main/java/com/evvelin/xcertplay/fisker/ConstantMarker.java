/*
 * Shared marker instances of FiskerSupport; EMPTY and DEFAULT are separate objects, while
 * NO_RESPONSE is EMPTY itself.
 */
package com.evvelin.xcertplay.fisker;

public final class ConstantMarker extends FiskerSupport {
    public static final ConstantMarker EMPTY = new ConstantMarker();
    public static final ConstantMarker DEFAULT = new ConstantMarker();
    /** The root shell gave no answer. */
    public static final ConstantMarker NO_RESPONSE = EMPTY;
}
