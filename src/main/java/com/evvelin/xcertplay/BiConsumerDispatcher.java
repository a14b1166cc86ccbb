/*
 * Adapts a two-argument function to Java's BiConsumer: accept forwards both arguments to the
 * stored target and drops any result. The kind picks a branch: kinds 0 and 4 cast the target to
 * DispatchLambda and kind 3 casts it to FailureReporter before the call, while the other kinds
 * call it directly. A target whose type does not match the cast for its kind fails with
 * ClassCastException on the first accept, not at construction.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.media.FailureReporter;

import java.util.function.BiConsumer;

import unnamed.BinaryFunction;
import unnamed.DispatchLambda;

public final class BiConsumerDispatcher implements BiConsumer {
    /**
     * Selects the branch in accept; 1, 2, 5 and any value above 5 or below 0 all call the target
     * without a cast.
     */
    public final int kind;
    public final BinaryFunction target;

    public BiConsumerDispatcher(int kind, BinaryFunction target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object first, Object second) {
        int kind = this.kind;
        BinaryFunction target = this.target;
        switch (kind) {
            case 0:
                {
                    ((DispatchLambda) target).invoke(first, second);
                    return;
                }
            case 1:
                {
                    target.invoke(first, second);
                    return;
                }
            case 2:
                {
                    target.invoke(first, second);
                    return;
                }
            case 3:
                {
                    ((FailureReporter) target).invoke(first, second);
                    return;
                }
            case 4:
                {
                    ((DispatchLambda) target).invoke(first, second);
                    return;
                }
            case 5:
                {
                    target.invoke(first, second);
                    return;
                }
            default:
                {
                    target.invoke(first, second);
                    return;
                }
        }
    }
}
