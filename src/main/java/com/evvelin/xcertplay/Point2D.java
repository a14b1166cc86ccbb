/*
 * Immutable pair of double coordinates that only stores its values.
 */
package com.evvelin.xcertplay;

public final class Point2D {
    public final double x;
    public final double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

}
