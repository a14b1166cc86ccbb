/*
 * An empty final class with only a no-argument constructor.
 */
package com.evvelin.xcertplay;

public final class Marker
     {
    public Marker() {
    }
}
