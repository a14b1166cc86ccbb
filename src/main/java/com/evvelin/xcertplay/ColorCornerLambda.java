package com.evvelin.xcertplay;

import unnamed.Task;

/**
 * Supplies a remembered value to a drawing call; kind 1 gives the panel's corner shape.
 */
public final class ColorCornerLambda implements Task {
    public final Object value;
    public final int kind;

    public ColorCornerLambda(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return this.value;
    }
}
