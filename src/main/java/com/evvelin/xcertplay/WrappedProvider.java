package com.evvelin.xcertplay;

import unnamed.WrappedHolder;
import com.evvelin.xcertplay.HotspotController;

/**
 * Always returns the wrapped holder. index is read but never changes the result.
 */
public final class WrappedProvider implements HotspotController {
    public final int index;
    public final WrappedHolder value;

    public WrappedProvider(WrappedHolder value, int index) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object get() {
        int index = this.index;
        return this.value;
    }
}
