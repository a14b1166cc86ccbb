package com.evvelin.xcertplay.fisker;

/**
 * Four distinct singletons without equals, so each equals only itself.
 */
public final class Marker extends Status {
    public static final Marker FIRST = new Marker();
    public static final Marker SECOND = new Marker();
    public static final Marker THIRD = new Marker();
    public static final Marker FOURTH = new Marker();
}
