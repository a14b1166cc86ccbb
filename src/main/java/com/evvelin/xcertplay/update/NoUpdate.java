/*
 * Stateless singleton state; it does not override equals, so instances compare by identity.
 */
package com.evvelin.xcertplay.update;

public final class NoUpdate extends UpdateState {
    public static final NoUpdate INSTANCE = new NoUpdate();
}
