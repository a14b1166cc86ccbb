/*
 * Holds one CSM frame as a 16-bit message id plus a private copy of its payload, and encode turns
 * it into wire bytes. The constructor rejects out-of-range ids and payloads, and encode repeats
 * those checks before writing the header. Equality and hashing go by id and payload content.
 */
package com.evvelin.xcertplay.iap2.wire;

import unnamed.Collections2;
import unnamed.Logger;
import unnamed.StringsKt;

/**
 * One iAP2 CSM frame: `40 40 | length:u16 BE | messageId:u16 BE | payload`.
 *
 * `length` is the total frame size, so every frame carries at least six bytes and at most 65529
 * payload bytes (the largest total size the 16-bit field can describe).
 */
public final class Iap2Frame {
    public final int messageId;
    public final byte[] payload;

    public Iap2Frame(int messageId, byte[] payload) {
        // Ids run from 0 to 0xFFFF because encode stores them in two bytes.
        if (messageId < 0 || messageId >= 0x10000) {
            Logger.fail("CSM message id must fit in u16");
            throw null;
        }
        // 0xFFF9 is 65529, and adding the six header bytes gives at most 65535, the largest value
        // the length field holds.
        if (payload.length > 0xFFF9) {
            Logger.fail("CSM payload exceeds 65529 bytes");
            throw null;
        }
        this.messageId = messageId;
        this.payload = java.util.Arrays.copyOf(payload, payload.length);
    }

    public byte[] getPayload() {
        return java.util.Arrays.copyOf(payload, payload.length);
    }

    public byte[] payload() {
        return getPayload();
    }

    /** Encode this frame to wire bytes. */
    public byte[] encode() {
        if (messageId < 0 || messageId >= 0x10000) {
            Logger.fail("CSM message id must fit in u16");
            return null;
        }
        if (payload.length > 0xFFF9) {
            Logger.fail("CSM payload exceeds 65529 bytes");
            return null;
        }
        // The length field counts the header too, so a 10-byte payload gives 16, written as bytes
        // 0x00 0x10.
        int length = payload.length + 6;
        byte[] frame = new byte[length];
        frame[0] = (byte) 0x40;
        frame[1] = (byte) 0x40;
        frame[2] = (byte) (length >>> 8);
        frame[3] = (byte) length;
        // The id is big-endian, so 0x1234 is written as 0x12 then 0x34.
        frame[4] = (byte) (messageId >>> 8);
        frame[5] = (byte) messageId;
        Collections2.copyIntoDefault(6, 0, 12, payload, frame);
        return frame;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Iap2Frame f && messageId == f.messageId && java.util.Arrays.equals(payload, f.payload);
    }

    @Override
    public int hashCode() {
        return messageId * 31 + java.util.Arrays.hashCode(payload);
    }

    @Override
    public String toString() {
        StringsKt.checkRadix(16);
        String hex = Integer.toString(messageId, 16);
        return "Iap2Frame(messageId=0x" + StringsKt.padStart(4, hex) + ", payload=" + payload.length + " bytes)";
    }
}
