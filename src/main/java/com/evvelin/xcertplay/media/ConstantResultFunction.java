package com.evvelin.xcertplay.media;

import java.util.function.Function;

import com.evvelin.xcertplay.hud.AmbientRequest;

import unnamed.c53;
import unnamed.zq0;

/**
 * The variant and the callback do not affect the result.
 */
public final class ConstantResultFunction implements Function<AmbientRequest, c53> {
    public final int variant;

    public ConstantResultFunction(int variant, zq0 callback) {
        this.variant = variant;
    }

    @Override
    public final c53 apply(AmbientRequest request) {
        int variant = this.variant;
        c53 result = c53.a;
        switch (variant) {
            case 0:
                return result;
            default:
                return result;
        }
    }
}
