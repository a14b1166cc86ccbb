/*
 * Listener whose methods all default to doing nothing, so an implementer overrides only the
 * callbacks it needs.
 */
package com.evvelin.xcertplay.airplay;

public interface ByteStreamListener {
    default void onBytes(byte[] data) {
    }

    /**
     * Discards the start and end positions and forwards only the data to onBytes.
     */
    default void onChunk(byte[] data, long start, long end) {
        onBytes(data);
    }

    default void onError(Exception error) {
    }

    default void onEvent(VideoCodec videoCodec) {
        videoCodec.getClass();
    }

    default void onFrame(byte[] frame) {
    }
}
