/*
 * Computes, on each invoke, (rotation − gap − 2·offset) × width + alpha + offset from the holder's
 * current animated values.
 */
package com.evvelin.xcertplay;

import unnamed.Task;

public final class LayoutHeightSupplier implements Task {
    public final UiStateHolder source;
    public final float offset;
    public final float gap;

    public LayoutHeightSupplier(UiStateHolder source, float offset, float gap) {
        this.source = source;
        this.offset = offset;
        this.gap = gap;
    }

    @Override
    public final Object invoke() {
        UiStateHolder state = this.source;
        float alpha = state.alphaValue.getFloatValue();
        float width = state.widthValue.getFloatValue();
        // For example, rotation 100, gap 10, offset 5, width 0.5 and alpha 20 give 80 × 0.5 + 25 =
        // 65.
        return Float.valueOf((state.rotationValue.getFloatValue() - this.gap - 2.0f * this.offset) * width + (alpha + this.offset));
    }
}
