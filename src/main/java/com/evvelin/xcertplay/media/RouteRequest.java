package com.evvelin.xcertplay.media;

import com.evvelin.xcertplay.BluetoothScoRouter;

/** Where a stream's microphone records from: the source, and for the car the SCO route that was bound and its router. */
public final class RouteRequest {
    public final DecodeSource source;
    public final BindResult bound;
    public final BluetoothScoRouter router;

    public RouteRequest(DecodeSource source, BindResult bound, BluetoothScoRouter router) {
        this.source = source;
        this.bound = bound;
        this.router = router;
    }
}
