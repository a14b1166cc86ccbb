package com.evvelin.xcertplay.fisker;

import unnamed.ja3;
import unnamed.zq0;

public final class ReadRequest extends ja3 {
    public final zq0 handler;

    public ReadRequest(zq0 handler, VehicleState state) {
        // Every ReadRequest passes the same value, 82, as the first superclass argument.
        super(82, state);
        this.handler = handler;
    }
}
