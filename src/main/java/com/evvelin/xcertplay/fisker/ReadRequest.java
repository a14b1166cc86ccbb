/*
 * Wraps a handler function together with a VehicleState and always passes kind 82 to ja3.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ja3;
import unnamed.UnaryFunction;

public final class ReadRequest extends ja3 {
    public final UnaryFunction handler;

    public ReadRequest(UnaryFunction handler, VehicleState state) {
        super(82, state);
        this.handler = handler;
    }
}
