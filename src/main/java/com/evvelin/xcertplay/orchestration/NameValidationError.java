package com.evvelin.xcertplay.orchestration;

/** Why a hotspot name or password was refused. */
public enum NameValidationError {
    EMPTY_NAME,
    LONG_NAME,
    INVALID_CHARACTER,
    PASSWORD_LENGTH
}
