package com.evvelin.xcertplay.fisker;

/**
 * Declaration order fixes the ordinals: LEFT 0, RIGHT 1, NONE 2.
 */
public enum Side {
    LEFT,
    RIGHT,
    NONE
}
