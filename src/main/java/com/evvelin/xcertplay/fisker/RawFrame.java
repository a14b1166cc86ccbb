/*
 * Carries a frame's data bytes and mask bytes, stored as given rather than copied, and passes its
 * kind and VehicleState on to ja3.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ja3;

/** Raw bus frame data and mask. */
public final class RawFrame extends ja3 {
    public final byte[] data;
    public final byte[] mask;

    public RawFrame(int kind, byte[] data, byte[] mask, VehicleState state) {
        super(kind, state);
        this.data = data;
        this.mask = mask;
    }
}
