/*
 * A three-value step marker, declared in the order FIRST, REPEAT, CONFIRMED.
 */
package com.evvelin.xcertplay;

public enum StepState {
    FIRST, REPEAT, CONFIRMED
}
