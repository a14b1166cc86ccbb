/*
 * Lists the four kinds of stream failure: unavailable, access, read, write.
 */
package com.evvelin.xcertplay.transport;

public enum StreamFailure {
    STREAM_UNAVAILABLE,
    STREAM_ACCESS_FAILED,
    READ_FAILED,
    WRITE_FAILED
}
