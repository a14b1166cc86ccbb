package com.evvelin.xcertplay;

import unnamed.BinaryFunction;
import unnamed.Unit;

/**
 * Download progress callbacks without captured state; kind 5 ignores the progress of a small file
 * such as a checksum list.
 */
public final class DownloadCallbacks implements BinaryFunction {
    public final int kind;

    public DownloadCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object received, Object total) {
        return Unit.INSTANCE;
    }
}
