package com.evvelin.xcertplay.airplay;

/** What a change of the video-allowed flag did: sent to the phone, waiting for it, or nothing new. */
public enum VideoDelivery {
    SENT,
    QUEUED,
    UNCHANGED
}
