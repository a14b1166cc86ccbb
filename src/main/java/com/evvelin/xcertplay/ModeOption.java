package com.evvelin.xcertplay;

/**
 * One choice of the host's mode radio group; value is the mode it asks for, null for none.
 */
public final class ModeOption {
    public final Integer value;

    public ModeOption(Integer value) {
        this.value = value;
    }
}
