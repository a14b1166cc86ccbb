/*
 * An abstract class with no members, usable only as a common supertype.
 */
package com.evvelin.xcertplay;

public abstract class EmptyBase {
}
