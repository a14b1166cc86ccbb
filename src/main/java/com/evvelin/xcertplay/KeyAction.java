/*
 * A closed set of seven key actions; their ordinals follow this declaration order.
 */
package com.evvelin.xcertplay;

public enum KeyAction {
    PASS,
    ON,
    OFF,
    PREVIOUS,
    NEXT,
    SELECT,
    BACK;
}
