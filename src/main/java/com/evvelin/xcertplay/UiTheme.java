package com.evvelin.xcertplay;

/** A theme the UI follows: dark or light. */
public enum UiTheme {
    DARK,
    LIGHT
}
