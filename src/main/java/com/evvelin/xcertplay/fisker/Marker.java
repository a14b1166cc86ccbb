/*
 * Four fixed Status values with no fields; each is a separate instance, so code tells them apart
 * by identity.
 */
package com.evvelin.xcertplay.fisker;

public final class Marker extends Status {
    public static final Marker ORIGINAL = new Marker();
    public static final Marker MISSING = new Marker();
    public static final Marker NOT_NEEDED = new Marker();
    public static final Marker NO_ROOT = new Marker();
}
