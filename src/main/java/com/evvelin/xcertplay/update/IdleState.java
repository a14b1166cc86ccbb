/*
 * A stateless TransferState for the idle case, shared through INSTANCE.
 */
package com.evvelin.xcertplay.update;

public final class IdleState extends TransferState {
    public static final IdleState INSTANCE = new IdleState();
}
