package com.evvelin.xcertplay.transport;

/** One USBMUX packet: `protocol:u32 | length:u32` then data; protocol 6 carries TCP. */
public final class UsbmuxFrame {
    public static final int TCP = 6;

    public final int type;
    public final byte[] data;

    public UsbmuxFrame(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte[] encode() {
        int length = data.length + 8;
        byte[] out = new byte[length];
        for (int i = 0; i < 4; i++) {
            out[i] = (byte) (type >>> (24 - 8 * i));
            out[4 + i] = (byte) (length >>> (24 - 8 * i));
        }
        System.arraycopy(data, 0, out, 8, data.length);
        return out;
    }
}
