/*
 * Re-encodes a frame with two secondarySignals fields through CanSignals.encodeFrame. Mode 0
 * zeroes trActnCmd and sets setMaxPosnCmd to value passed through MathUtils.clamp with bounds 1
 * and 255. Any other mode zeroes setMaxPosnCmd and sets trActnCmd to value with no clamp. An input
 * that is not 8 bytes is replaced by the fallback frame as the base.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.UnaryFunction;
import unnamed.MathUtils;

public final class FrameTransform implements UnaryFunction {
    public final int mode;
    public final int value;
    public final byte[] fallback;

    public FrameTransform(byte[] fallback, int value, int mode) {
        this.mode = mode;
        this.value = value;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke(Object obj) {
        byte[] frame = (byte[]) obj;
        switch (this.mode) {
            case 0:
                return CanSignals.encodeFrame(CanSignals.secondarySignals, Collections2.listOf(new Pair3[]{new Pair3(CanSignals.trActnCmd, 0), new Pair3(CanSignals.setMaxPosnCmd, Integer.valueOf(MathUtils.clamp(value, 1, 255)))}), frame.length == 8 ? frame : this.fallback);
            default:
                return CanSignals.encodeFrame(CanSignals.secondarySignals, Collections2.listOf(new Pair3[]{new Pair3(CanSignals.setMaxPosnCmd, 0), new Pair3(CanSignals.trActnCmd, Integer.valueOf(value))}), frame.length == 8 ? frame : this.fallback);
        }
    }
}
