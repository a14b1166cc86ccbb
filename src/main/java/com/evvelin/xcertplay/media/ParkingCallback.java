/*
 * An empty interface that declares no methods, constants or nested types.
 */
package com.evvelin.xcertplay.media;

public interface ParkingCallback {
}
