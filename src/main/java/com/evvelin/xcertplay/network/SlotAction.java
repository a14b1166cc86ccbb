/*
 * Lists three actions, CHECK, APPLY and RESTORE, as plain enum constants.
 */
package com.evvelin.xcertplay.network;

public enum SlotAction {
    CHECK,
    APPLY,
    RESTORE
}
