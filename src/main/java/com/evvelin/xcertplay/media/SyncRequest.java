package com.evvelin.xcertplay.media;

/** A decoder stage: the picture must be brought back in step from the next keyframe. */
public final class SyncRequest implements ParkingCallback {
    public static final SyncRequest INSTANCE = new SyncRequest();
}
