/*
 * Empty base type for the IdleState, SavingState and MovingState transfer snapshots.
 */
package com.evvelin.xcertplay.update;

public abstract class TransferState {}
