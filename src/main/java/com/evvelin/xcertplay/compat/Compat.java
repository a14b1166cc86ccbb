/*
 * Declares an empty abstract class with no members, state or behavior.
 */
package com.evvelin.xcertplay.compat;

public abstract class Compat {
}
