/*
 * LongBinaryOperator returning the larger argument, for example with AtomicLong.accumulateAndGet
 * to keep a running maximum.
 */
package com.evvelin.xcertplay.media;

import java.util.function.LongBinaryOperator;

public final class MaxLongOperator implements LongBinaryOperator {
    @Override
    public final long applyAsLong(long left, long right) {
        return Math.max(left, right);
    }
}
