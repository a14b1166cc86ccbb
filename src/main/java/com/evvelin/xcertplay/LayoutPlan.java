/*
 * Immutable rectangle of left, top, width and height with field-wise equality. hashCode chains all
 * four fields through LogFormat.hashStep, so equal plans hash equally. toString builds a Plan(...)
 * line.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class LayoutPlan {
    public final int width;
    public final int height;
    public final int left;
    public final int top;

    /**
     * The constructor takes left and top before width and height, unlike the field order.
     */
    public LayoutPlan(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(left);
        result = LogFormat.hashStep(top, result * 31, 31);
        result = LogFormat.hashStep(width, result, 31);
        return Integer.hashCode(height) + result;
    }

    @Override
    public final String toString() {
        return LogFormat.finish(
                LogFormat.startBuilder("Plan(left=", left, ", top=", top, ", width="),
                width, ", height=", height, ")");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LayoutPlan)) return false;
        LayoutPlan p = (LayoutPlan) other;
        return left == p.left && top == p.top && width == p.width && height == p.height;
    }
}
