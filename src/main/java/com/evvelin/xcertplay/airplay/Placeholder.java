/*
 * Declares an empty final class that has no fields or methods.
 */
package com.evvelin.xcertplay.airplay;

public final class Placeholder {}
