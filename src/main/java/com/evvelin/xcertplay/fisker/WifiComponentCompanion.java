/*
 * An empty final class whose single instance WifiComponent exposes as its Companion field.
 */
package com.evvelin.xcertplay.fisker;

public final class WifiComponentCompanion {}
