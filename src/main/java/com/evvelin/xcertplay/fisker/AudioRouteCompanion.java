/*
 * An empty final class whose single instance AudioRoute exposes as its Companion field.
 */
package com.evvelin.xcertplay.fisker;

public final class AudioRouteCompanion {}
