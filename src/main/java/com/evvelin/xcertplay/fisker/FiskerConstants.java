/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.evvelin.xcertplay.fisker;

public final class FiskerConstants {
}
