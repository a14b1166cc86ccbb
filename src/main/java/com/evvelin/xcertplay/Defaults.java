/*
 * Declares an empty final class with no fields or methods.
 */
package com.evvelin.xcertplay;

public final class Defaults {}
