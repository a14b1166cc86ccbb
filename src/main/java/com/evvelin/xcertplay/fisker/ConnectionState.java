/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.evvelin.xcertplay.fisker;

public abstract class ConnectionState {
}
