package com.evvelin.xcertplay;

import unnamed.WrappedHolder;
import unnamed.ValueProvider;

/**
 * Always returns the wrapped holder. index is read but never changes the result.
 */
public final class WrappedProvider implements ValueProvider {
    public final int index;
    public final WrappedHolder value;

    public WrappedProvider(WrappedHolder value, int index) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        int index = this.index;
        return this.value;
    }
}
