package com.evvelin.xcertplay.media;

/** Sees each microphone packet of a stream as it is sent to the iPhone. */
public interface MicrophoneListener {
    void onFrame(byte[] packet);
}
