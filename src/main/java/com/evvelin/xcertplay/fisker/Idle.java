/*
 * Status with no fields; its one shared INSTANCE compares by identity.
 */
package com.evvelin.xcertplay.fisker;

public final class Idle extends Status {
    public static final Idle INSTANCE = new Idle();
}
