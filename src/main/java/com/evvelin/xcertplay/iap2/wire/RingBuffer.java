package com.evvelin.xcertplay.iap2.wire;

import unnamed.Collections2;
import unnamed.Logger;

/**
 * A fixed 65535-byte buffer whose unread bytes lie between [head] and [tail]; [compact] moves
 * them to the front.
 */
public final class RingBuffer {
    /** Variant selector; every variant allocates the same capacity. */
    public final int kind;
    public final byte[] buffer;
    public int head = 0;
    public int tail = 0;

    public RingBuffer(int kind) {
        this.kind = kind;
        this.buffer = new byte[65535];
    }

    public int available() {
        return tail - head;
    }

    /** Moves the unread bytes to the front and returns the free space after them. */
    public int compact() {
        // No copy when the data already starts at 0 or nothing is unread.
        if (head != 0 && head < tail) {
            Collections2.copyInto(0, head, tail, buffer, buffer);
        }
        if (head != 0) {
            // Shifts both indices by head, e.g. head 10, tail 30 becomes head 0, tail 20.
            tail -= head;
            head = 0;
        }
        return buffer.length - tail;
    }

    public void consume(int count) {
        if (count < 0 || count > available()) {
            Logger.fail("Failed requirement.");
            return;
        }
        head += count;
        // Rewinds to the front once drained, so the next compact has nothing to move.
        if (head == tail) {
            head = 0;
            tail = 0;
        }
    }

    public byte[] readBytes(int length) {
        if (length < 0 || length > available()) {
            Logger.fail("Failed requirement.");
            return null;
        }
        // Returns a copy; the bytes are then marked read.
        byte[] out = Collections2.copyOfRange(buffer, head, head + length);
        consume(length);
        return out;
    }
}
