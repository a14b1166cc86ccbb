package com.evvelin.xcertplay;

/**
 * How a StyledButton paints itself.
 */
public enum ButtonStyle {
    PRIMARY,
    SECONDARY,
    DANGER,
    TONAL_DANGER,
    TONAL_FEEDBACK
}
