/*
 * Task that, when invoked, yields a DrawSpec built from the source style's blurRadius on both axes
 * if liquid glass is supported, and null otherwise.
 */
package com.evvelin.xcertplay;

import unnamed.DrawSpec;
import unnamed.Task;

public final class ConditionalValueSupplier implements Task {

    public final int kind;   public final AlbumArtStyle source;



    public ConditionalValueSupplier(AlbumArtStyle source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        // Both branches return the same value, so every kind gives the same result; blurRadius is
        // read when invoke runs, not at construction.
        switch (kind) {
            case 0:
                return LiquidGlass.liquidGlassSupported
                                ? new DrawSpec(source.blurRadius,
                                        source.blurRadius,
                                        null, 10)
                                : null;
            default:
                return LiquidGlass.liquidGlassSupported
                                ? new DrawSpec(source.blurRadius,
                                        source.blurRadius,
                                        null, 10)
                                : null;
        }
    }
}
