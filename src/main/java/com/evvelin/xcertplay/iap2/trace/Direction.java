/*
 * Marks a traced frame as sent (TX) or received (RX), and each label matches its constant's name.
 */
package com.evvelin.xcertplay.iap2.trace;

public enum Direction {
    TX("TX"),
    RX("RX");

    public final String label;

    Direction(String label) {
        this.label = label;
    }
}
