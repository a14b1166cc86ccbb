package com.evvelin.xcertplay.transport;

import java.util.List;

/**
 * CH341 stream output: every byte goes out behind its own output command. 0x80 sends one byte
 * and answers one acknowledge status byte; an address with no data behind it (a read) goes out
 * behind 0x81, which answers nothing.
 */
public final class ByteEscapes {
    private ByteEscapes() {
    }

    public static void appendEscaped(List<Byte> out, byte address, byte[] data) {
        if (data.length == 0) {
            out.add((byte) 0x81);
            out.add(address);
            return;
        }
        out.add((byte) 0x80);
        out.add(address);
        for (byte value : data) {
            out.add((byte) 0x80);
            out.add(value);
        }
    }
}
