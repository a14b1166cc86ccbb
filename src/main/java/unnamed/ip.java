package unnamed;

/**
 * A received IPv6 UDP datagram: b is the source address and c the source port, d and e the offset
 * and length of the UDP payload in the frame, and a the destination address.
 */
public final class ip {
    public final byte[] a;
    public final byte[] b;
    public final int c;
    public final int d;
    public final int e;

    public ip(int sourcePort, int payloadOffset, int payloadLength, byte[] sourceAddress, byte[] destinationAddress) {
        this.c = sourcePort;
        this.d = payloadOffset;
        this.e = payloadLength;
        this.b = sourceAddress;
        this.a = destinationAddress;
    }
}
