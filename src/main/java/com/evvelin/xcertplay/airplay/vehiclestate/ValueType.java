/*
 * Gives each value type a fixed numeric code, read through the public code field; the codes are
 * not contiguous.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

/** Value types with their numeric codes. */
public enum ValueType {
    BOOL(0L),
    UINT8(1L),
    UINT32(3L),
    UINT64(4L),
    INT32(7L),
    FLOAT(9L),
    STRING(10L),
    DATA(11L),
    DICT(12L),
    ARRAY(13L);

    public final long code;

    ValueType(long code) {
        this.code = code;
    }
}
