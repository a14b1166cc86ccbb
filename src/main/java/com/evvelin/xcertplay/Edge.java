package com.evvelin.xcertplay;

/**
 * Edges (left, top, right, bottom)
 */
public enum Edge {
    /**
     * Ordinals follow left, top, right, bottom order.
     */
    LEFT, TOP, RIGHT, BOTTOM
}
