/*
 * Provides three constant report-descriptor byte tables and a builder that wraps one descriptor
 * with fixed identity fields into an ordered map. The tables are written as int lists and narrowed
 * by toByteArray, so they can be typed without casts.
 */
package com.evvelin.xcertplay.airplay;

import java.util.LinkedHashMap;

import unnamed.MathUtils;
import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.StringsKt;

/**
 * HID report descriptors and the device-info map built from them.
 */
public abstract class HidDeviceInfo {
    /**
     * Each value is narrowed to a byte, so entries above 127 are stored negative, for example 161
     * becomes -95.
     */
    public static final byte[] descriptorA = toByteArray(5, 1, 9, 8, 161, 1, 5, 9, 9, 1, 21, 0, 37, 1, 117, 1, 149, 1, 129, 2, 5, 12, 10, 35, 2, 10, 36, 2, 149, 2, 129, 2, 149, 5, 129, 1, 5, 1, 9, 1, 161, 0, 9, 48, 9, 49, 21, 129, 37, 127, 117, 8, 149, 2, 129, 2, 192, 9, 56, 21, 129, 37, 127, 117, 8, 149, 1, 129, 6, 192);
    public static final byte[] descriptorB = toByteArray(5, 12, 9, 1, 161, 1, 21, 0, 37, 6, 5, 12, 10, 0, 0, 10, 176, 0, 10, 177, 0, 10, 205, 0, 10, 181, 0, 10, 182, 0, 10, 158, 2, 117, 8, 149, 1, 129, 0, 192);
    public static final byte[] descriptorC = toByteArray(5, 11, 9, 7, 161, 1, 21, 0, 37, 17, 5, 11, 9, 0, 9, 32, 9, 33, 9, 38, 9, 47, 9, 176, 9, 177, 9, 178, 9, 179, 9, 180, 9, 181, 9, 182, 9, 183, 9, 184, 9, 185, 9, 186, 9, 187, 5, 7, 9, 42, 117, 8, 149, 1, 129, 0, 192);

    /**
     * Range is symmetric, so -128 is never produced; 300 becomes 127 and -300 becomes -127.
     */
    public static byte clampToByte(int i) {
        return (byte) MathUtils.clamp(i, -127, 127);
    }

    /**
     * A plain cast keeps the low 8 bits instead of clamping, so 192 becomes -64 and 256 becomes 0.
     */
    public static byte[] toByteArray(int... iArr) {
        byte[] out = new byte[iArr.length];
        for (int i = 0; i < iArr.length; i++) {
            out[i] = (byte) iArr[i];
        }
        return out;
    }

    /**
     * Keys come out in insertion order: the product ID is fixed at 1, the vendor ID at 2 and the
     * country code at 0. The descriptor array is stored by reference.
     */
    public static LinkedHashMap hidDeviceInfo(int uuid, String name, String displayUUID, byte[] hidDescriptor) {
        Pair3[] pairs = new Pair3[7];
        pairs[0] = new Pair3("hidProductID", 1L);
        pairs[1] = new Pair3("hidVendorID", 2L);
        pairs[2] = new Pair3("hidCountryCode", 0L);
        StringsKt.checkRadix(16);
        // Lowercase hex without padding, so 255 gives "ff" and -255 gives "-ff".
        pairs[3] = new Pair3("uuid", Integer.toString(uuid, 16));
        pairs[4] = new Pair3("name", name);
        pairs[5] = new Pair3("displayUUID", displayUUID);
        pairs[6] = new Pair3("hidDescriptor", hidDescriptor);
        return Collections2.linkedMapOf(pairs);
    }
}
