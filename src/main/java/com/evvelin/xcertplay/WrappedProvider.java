package com.evvelin.xcertplay;

import unnamed.Shape;
import unnamed.ValueProvider;

/**
 * Always returns the wrapped shape. index is read but never changes the result.
 */
public final class WrappedProvider implements ValueProvider {
    public final int index;
    public final Shape value;

    public WrappedProvider(Shape value, int index) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        int index = this.index;
        return this.value;
    }
}
