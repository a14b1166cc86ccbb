/*
 * Declares an empty final class; it has no members at all.
 */
package com.evvelin.xcertplay;

public final class ReservedB {
}
