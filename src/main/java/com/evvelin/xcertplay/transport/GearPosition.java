/*
 * Four gear positions, each tied to the single character that stands for it.
 */
package com.evvelin.xcertplay.transport;

public enum GearPosition {
    PARK('P'),
    REVERSE('R'),
    NEUTRAL('N'),
    DRIVE('D');

    public final char symbol;

    GearPosition(char symbol) {
        this.symbol = symbol;
    }
}
