package com.evvelin.xcertplay.transport;

/** One iAP2 link packet: control bits, sequence and acknowledgement numbers, session and payload. */
public final class Packet {
    public static final int SYN = 0x80;
    public static final int ACK = 0x40;
    public static final int EAK = 0x20;
    public static final int RST = 0x10;
    public static final int SLP = 0x08;

    public final int control;
    public final int sequence;
    public final int acknowledgement;
    public final int session;
    public final byte[] payload;

    public Packet(int control, int sequence, int acknowledgement, int session, byte[] payload) {
        this.control = control;
        this.sequence = sequence & 0xff;
        this.acknowledgement = acknowledgement & 0xff;
        this.session = session;
        this.payload = payload;
    }

    /**
     * `FF 5A | length:u16 | control | seq | ack | session | header checksum | payload | payload
     * checksum`; length counts the whole packet and each checksum makes its bytes sum to zero.
     */
    public byte[] encode() {
        int length = 9 + (payload.length == 0 ? 0 : payload.length + 1);
        byte[] out = new byte[length];
        out[0] = (byte) 0xff;
        out[1] = 0x5a;
        out[2] = (byte) (length >>> 8);
        out[3] = (byte) length;
        out[4] = (byte) control;
        out[5] = (byte) sequence;
        out[6] = (byte) acknowledgement;
        out[7] = (byte) session;
        out[8] = checksum(out, 0, 8);
        if (payload.length != 0) {
            System.arraycopy(payload, 0, out, 9, payload.length);
            out[length - 1] = checksum(payload, 0, payload.length);
        }
        return out;
    }

    public static byte checksum(byte[] bytes, int offset, int count) {
        int sum = 0;
        for (int i = offset; i < offset + count; i++) sum += bytes[i];
        return (byte) -sum;
    }

    @Override
    public String toString() {
        return "Packet(control=0x" + Integer.toHexString(control) + ", seq=" + sequence + ", ack=" + acknowledgement
                + ", session=" + session + ", payload=" + payload.length + " bytes)";
    }
}
