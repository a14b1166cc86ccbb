/*
 * Immutable wrapper around one ConnectionError with value semantics, where equality compares the
 * wrapped state by reference.
 */
package com.evvelin.xcertplay;

public final class IphoneSteps extends ColorSchemes {

    public final ConnectionError state;

    public IphoneSteps(ConnectionError connectionError) {
        // getClass() acts as a null check, so a null state throws NullPointerException at
        // construction.
        connectionError.getClass();
        this.state = connectionError;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IphoneSteps)) {
            return false;
        }
        IphoneSteps iphoneSteps = (IphoneSteps) object;
        return state == iphoneSteps.state;
    }

    @Override
    public final int hashCode() {
        return state.hashCode();
    }

    @Override
    public final String toString() {
        return "IphoneSteps(state=" + state + ")";
    }
}
