/*
 * Holds nine Timed readings in volatile fields, so a write on one thread is visible to readers on
 * other threads.
 */
package com.evvelin.xcertplay.fisker;

public final class FiskerStateHolder {
    public volatile Timed reading0;
    public volatile Timed reading1;
    public volatile Timed reading2;
    public volatile Timed reading3;
    public volatile Timed reading4;
    public volatile Timed reading5;
    public volatile Timed reading6;
    public volatile Timed reading7;
    public volatile Timed reading8;
}
