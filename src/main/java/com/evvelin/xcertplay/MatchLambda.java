package com.evvelin.xcertplay;

import unnamed.UnaryFunction;

/**
 * Replacements for regex matches. Kind 4 hides a run of digits in a printed preference key as
 * "#", so keys that differ only by a number read the same.
 */
public final class MatchLambda implements UnaryFunction {
    public final int kind;

    public MatchLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object match) {
        return "#";
    }
}
