/*
 * Holds the UI mode, whether night mode was applied and whether a session is active, compared by
 * value. equals, hashCode and toString each cover all three fields.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class UiState {
    public final int uiMode;
    public final boolean appliedNight;
    public final boolean sessionActive;

    public UiState(int uiMode, boolean appliedNight, boolean sessionActive) {
        this.uiMode = uiMode;
        this.appliedNight = appliedNight;
        this.sessionActive = sessionActive;
    }

    @Override
    public final int hashCode() {
        // The uiMode hash times 31 and appliedNight go through LogFormat.hashWith, and the
        // sessionActive hash is added on top. A new field must join both this and equals.
        int result = LogFormat.hashWith(Integer.hashCode(uiMode) * 31, 31, appliedNight);
        return Boolean.hashCode(sessionActive) + result;
    }

    @Override
    public final String toString() {
        // The output starts with "State(", not the class name.
        return LogFormat.finish(new StringBuilder("State(uiMode=").append(uiMode)
                .append(", appliedNight=").append(appliedNight)
                .append(", sessionActive="), sessionActive, ")");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UiState)) {
            return false;
        }
        UiState other = (UiState) o;
        if (uiMode != other.uiMode) {
            return false;
        }
        if (appliedNight != other.appliedNight) {
            return false;
        }
        return sessionActive == other.sessionActive;
    }
}
