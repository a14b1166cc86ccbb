/*
 * Decodes a buffer of length-prefixed records, only when the first argument is 20993, keeping the
 * last status byte and text label it finds. Each record begins with a big-endian total length that
 * includes the header, then a big-endian type, both read by readUnsignedShort. Records are read
 * only after every one is checked to fit within the buffer.
 */
package com.evvelin.xcertplay.hud;

import java.util.Set;

import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.StringsKt;

public final class TlvParser {
    public static final Set validTypes = Collections2.toSet(new Integer[]{1, 3, 4, 5, 6});
    public Integer statusCode;
    public String label;

    /**
     * Big-endian: bytes 0x01, 0x02 at i give 258. The caller must keep i + 1 inside the array.
     */
    public static int readUnsignedShort(int i, byte[] bArr) {
        return (bArr[i + 1] & 255) | ((bArr[i] & 255) << 8);
    }

    public final void parse(int i, byte[] bArr) {
        if (i == 20993) {
            // Check that every record header and length fits before reading any record
            int i2 = 0;
            while (i2 < bArr.length) {
                if (i2 + 4 > bArr.length) {
                    return;
                }
                int length = readUnsignedShort(i2, bArr);
                // A length under 4 cannot cover its own header, and 0 would never advance. A
                // malformed buffer leaves statusCode and label unchanged.
                if (length < 4 || length > bArr.length - i2) {
                    return;
                }
                i2 += length;
            }
            int i3 = 0;
            while (i3 < bArr.length) {
                int length = readUnsignedShort(i3, bArr);
                int type = readUnsignedShort(i3 + 2, bArr);
                int i4 = i3 + 4;
                int i5 = length - 4;
                // Example: bytes 00 05 00 01 2A form one 5-byte record of type 1, setting
                // statusCode to 42. Other types are skipped by their length.
                if (type == 1 && i5 >= 1) {
                    this.statusCode = bArr[i4] & 255;
                } else if (type == 19) {
                    // Text value ends at the first zero byte or at the end of the record
                    int end = i4;
                    while (end < i4 + i5 && bArr[end] != 0) {
                        end++;
                    }
                    // The payload is decoded as UTF-8 and trimmed, so an empty or leading-zero
                    // payload gives an empty label.
                    this.label = StringsKt.trim(new String(bArr, i4, end - i4, Charsets.UTF_8)).toString();
                }
                i3 += length;
            }
        }
    }
}
