/*
 * Lists the two selectable video codecs, H264 and H265.
 */
package com.evvelin.xcertplay.airplay;

public enum VideoCodec {
    H264,
    H265,
}
