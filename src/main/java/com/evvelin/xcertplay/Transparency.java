/*
 * A two-value enum that only distinguishes opaque from see-through.
 */
package com.evvelin.xcertplay;

public enum Transparency {
    OPAQUE,
    SEE_THROUGH;
}
