package com.evvelin.xcertplay.media;

/** Queued in place of the frames dropped when the decoder's queue overflowed; the decoder resets on it. */
public final class DiscontinuityMarker implements ParkingCallback {
    public static final DiscontinuityMarker INSTANCE = new DiscontinuityMarker();
}
