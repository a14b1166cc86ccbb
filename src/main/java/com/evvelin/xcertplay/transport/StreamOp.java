/*
 * Four stream operation kinds: input stream, output stream, read, write.
 */
package com.evvelin.xcertplay.transport;

public enum StreamOp {
    INPUT_STREAM,
    OUTPUT_STREAM,
    READ,
    WRITE
}
