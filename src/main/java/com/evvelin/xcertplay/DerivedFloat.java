/*
 * Computes a float on each invoke from a fixed scale and a source object. The kind picks the
 * formula: kinds 0 to 2 read offsets and lengths from a UiStateHolder, and the MutableState
 * constructor sets kind 3, which the default branch handles.
 */
package com.evvelin.xcertplay;

import unnamed.MathUtils;
import unnamed.Task;
import unnamed.MutableState;

/** Float computed on demand, by kind, from a UiStateHolder or from a state value divided by the scale. */
public final class DerivedFloat implements Task {
    public final int kind;
    public final float scale;
    public final Object source;

    public DerivedFloat(float scale, MutableState source) {
        this.kind = 3;
        this.scale = scale;
        this.source = source;
    }

    public DerivedFloat(UiStateHolder uiStateHolder, float scale, int kind) {
        this.kind = kind;
        this.source = uiStateHolder;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        float scale = this.scale;
        Object source = this.source;
        switch (kind) {
            case 0:
                return Float.valueOf(((UiStateHolder) source).contentOffset.getFloatValue() + scale);
            case 1:
                UiStateHolder uiStateHolder = (UiStateHolder) source;
                float offset = uiStateHolder.trackOffset.getFloatValue();
                float negated = -scale;
                float target = (negated / 2.0f) + (uiStateHolder.trackLength.getFloatValue() * uiStateHolder.fraction.getFloatValue());
                float lowerBound = negated / 4.0f;
                // For scale 40 and track length 200, the target is -20 + 200 × fraction, the lower
                // bound is -10 and the upper bound is 200 - 30 = 170. The max keeps the upper
                // bound from falling below the lower one: with track length 10, both bounds become
                // -10.
                return Float.valueOf(offset + MathUtils.clamp(target, lowerBound, Math.max(lowerBound, uiStateHolder.trackLength.getFloatValue() - ((scale * 3.0f) / 4.0f))));
            case 2:
                UiStateHolder uiStateHolder2 = (UiStateHolder) source;
                // Centres a span of length scale within the content. Content length 100 and scale
                // 40 give contentOffset + 30.
                return Float.valueOf(uiStateHolder2.contentOffset.getFloatValue() + ((uiStateHolder2.contentLength.getFloatValue() - scale) / 2.0f));
            default:
                // The state value must be a Number. Because this is float division, a scale of 0
                // yields infinity or NaN rather than an exception.
                return Float.valueOf(((Number) ((MutableState) source).getValue()).floatValue() / scale);
        }
    }
}
