package com.evvelin.xcertplay.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ValueTriple;

/**
 * The accessory side of the iAP2 link layer, without I/O of its own: bytes to send collect in
 * output, received bytes go in through onData, time through tick.
 *
 * Detection sends PROBE (the iAP2 detect sequence, which an iAP2 device echoes); negotiation sends
 * a SYN with the accessory's link parameters and finishes when the device answers SYN+ACK and the
 * accessory acknowledges. Afterwards every packet with a payload takes the next sequence number
 * and stays in unacknowledged until the device acknowledges it, and is sent again after the
 * device's retransmission timeout. Received payloads are put in order (ReorderBuffer), collected
 * in received and acknowledged at once.
 */
public final class LinkNegotiator {
    public static final byte[] PROBE = {(byte) 0xff, 0x55, 0x02, 0x00, (byte) 0xee, 0x10};
    public static final int LINK_VERSION = 1;
    public static final int DETECT_ATTEMPTS = 3;
    public static final int SYN_ATTEMPTS = 10;

    public final SynchronizationPayload options;
    public LinkState state = LinkState.IDLE;
    public Long detectionDeadline;
    public Long negotiationDeadline;
    public Long retryDeadline;
    public Long keepAliveDeadline;
    public final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /** The device's link parameters once negotiated. */
    public SynchronizationPayload peer;
    public final ArrayList<Packet> unacknowledged = new ArrayList<>();
    public final ArrayList<Long> sentAt = new ArrayList<>();
    public final ArrayList<Packet> received = new ArrayList<>();
    public Throwable failure;
    public long now;
    private byte[] input = new byte[0];
    private int sequence = (int) (System.nanoTime() & 0xff);
    private ReorderBuffer order;
    private int probes;
    private int synAttempts;
    private int retransmissions;

    public LinkNegotiator(SynchronizationPayload options) {
        this.options = options;
    }

    public boolean sendFrame(byte[] bytes) {
        if (state == LinkState.DEAD) return false;
        output.write(bytes, 0, bytes.length);
        return true;
    }

    public void startNegotiation() {
        state = LinkState.NEGOTIATING;
        synAttempts++;
        retryDeadline = null;
        sendFrame(new Packet(Packet.SYN, sequence, 0, 0, encode(options)).encode());
    }

    public void tick(long now) {
        this.now = now;
        switch (state) {
            case DETECTING:
                if (detectionDeadline != null && now >= detectionDeadline) {
                    // Some devices skip the detect echo and wait for a SYN directly.
                    if (++probes < DETECT_ATTEMPTS) {
                        sendFrame(PROBE);
                        detectionDeadline = now + 1000;
                    } else {
                        detectionDeadline = null;
                        startNegotiation();
                    }
                }
                return;
            case NEGOTIATING:
                if (retryDeadline == null) retryDeadline = now + Math.max(100, options.retransmissionTimeoutMillis);
                boolean due = now >= retryDeadline || (negotiationDeadline != null && now >= negotiationDeadline);
                if (due) {
                    negotiationDeadline = null;
                    if (synAttempts >= SYN_ATTEMPTS) {
                        fail(new IOException("iAP2 link negotiation got no answer after " + synAttempts + " SYN packets"));
                    } else {
                        startNegotiation();
                        retryDeadline = now + Math.max(100, options.retransmissionTimeoutMillis);
                    }
                }
                return;
            case NORMAL:
                long timeout = Math.max(100, peer.retransmissionTimeoutMillis);
                retryDeadline = null;
                for (int i = 0; i < unacknowledged.size(); i++) {
                    if (now - sentAt.get(i) >= timeout) {
                        if (++retransmissions > Math.max(1, peer.maxRetransmissions)) {
                            fail(new IOException("iAP2 packet " + unacknowledged.get(i).sequence + " was never acknowledged"));
                            return;
                        }
                        Packet again = unacknowledged.get(i);
                        sendFrame(new Packet(Packet.ACK, again.sequence, acknowledgement(), again.session, again.payload).encode());
                        sentAt.set(i, now);
                    }
                    long next = sentAt.get(i) + timeout;
                    retryDeadline = retryDeadline == null ? next : Math.min(retryDeadline, next);
                }
                return;
            default:
        }
    }

    public void onData(byte[] bytes, long now) {
        this.now = now;
        byte[] joined = new byte[input.length + bytes.length];
        System.arraycopy(input, 0, joined, 0, input.length);
        System.arraycopy(bytes, 0, joined, input.length, bytes.length);
        int offset = 0;
        while (offset < joined.length && state != LinkState.DEAD) {
            int left = joined.length - offset;
            if ((joined[offset] & 0xff) != 0xff) {
                offset++;
                continue;
            }
            if (left < 2) break;
            int kind = joined[offset + 1] & 0xff;
            if (kind == 0x55) {
                if (left < PROBE.length) break;
                offset += PROBE.length;
                if (state == LinkState.DETECTING) {
                    detectionDeadline = null;
                    startNegotiation();
                }
                continue;
            }
            if (kind != 0x5a) {
                offset++;
                continue;
            }
            if (left < 9) break;
            if (Packet.checksum(joined, offset, 9) != 0) {
                offset++;
                continue;
            }
            int length = ((joined[offset + 2] & 0xff) << 8) | (joined[offset + 3] & 0xff);
            if (length < 9 || length == 10) {
                offset++;
                continue;
            }
            if (left < length) break;
            byte[] payload = new byte[0];
            if (length > 9) {
                if (Packet.checksum(joined, offset + 9, length - 9) != 0) {
                    offset += length;
                    continue;
                }
                payload = java.util.Arrays.copyOfRange(joined, offset + 9, offset + length - 1);
            }
            Packet packet = new Packet(joined[offset + 4] & 0xff, joined[offset + 5], joined[offset + 6], joined[offset + 7] & 0xff, payload);
            offset += length;
            handle(packet);
        }
        input = java.util.Arrays.copyOfRange(joined, offset, joined.length);
    }

    public void onClosed(Throwable cause) {
        fail(cause != null ? cause : new IOException("iAP2 link channel closed"));
    }

    /** True while another payload packet fits in the device's window. */
    public boolean canSend() {
        return state == LinkState.NORMAL && unacknowledged.size() < Math.max(1, peer.maxOutgoing);
    }

    /** Largest payload the device accepts in one packet. */
    public int maxPayload() {
        return Math.max(1, peer.maxLength - 10);
    }

    /** Sends one payload on a session; false when the link is not up or the window is full. */
    public boolean queue(int session, byte[] payload) {
        if (!canSend()) return false;
        sequence = (sequence + 1) & 0xff;
        Packet packet = new Packet(Packet.ACK, sequence, acknowledgement(), session, payload);
        unacknowledged.add(packet);
        sentAt.add(now);
        return sendFrame(packet.encode());
    }

    private void handle(Packet packet) {
        if ((packet.control & Packet.RST) != 0) {
            fail(new IOException("iAP2 link reset by the device"));
            return;
        }
        if ((packet.control & Packet.SYN) != 0) {
            peer = decode(packet.payload);
            order = new ReorderBuffer(packet.sequence + 1);
            if ((packet.control & Packet.ACK) != 0) {
                sendFrame(new Packet(Packet.ACK, sequence, packet.sequence, 0, new byte[0]).encode());
                connected();
            } else {
                // The device proposes its own parameters: take them and answer SYN+ACK.
                sendFrame(new Packet(Packet.SYN | Packet.ACK, sequence, packet.sequence, 0, encode(options)).encode());
            }
            return;
        }
        if (state == LinkState.NEGOTIATING && (packet.control & Packet.ACK) != 0 && peer != null) {
            connected();
        }
        if (state != LinkState.NORMAL) return;
        if ((packet.control & Packet.ACK) != 0) {
            Iterator<Packet> it = unacknowledged.iterator();
            int index = 0;
            while (it.hasNext()) {
                Packet sent = it.next();
                if (((packet.acknowledgement - sent.sequence) & 0xff) < 128) {
                    it.remove();
                    sentAt.remove(index);
                    retransmissions = 0;
                } else {
                    index++;
                }
            }
        }
        if (packet.payload.length > 0) {
            List<Packet> ready = order.accept(packet);
            received.addAll(ready);
            sendFrame(new Packet(Packet.ACK, sequence, acknowledgement(), 0, new byte[0]).encode());
        }
    }

    private void connected() {
        state = LinkState.NORMAL;
        negotiationDeadline = null;
        retryDeadline = null;
        detectionDeadline = null;
    }

    private int acknowledgement() {
        return order == null ? 0 : (order.baseSequence - 1) & 0xff;
    }

    private void fail(Throwable cause) {
        if (state == LinkState.DEAD) return;
        state = LinkState.DEAD;
        failure = cause;
        detectionDeadline = null;
        negotiationDeadline = null;
        retryDeadline = null;
        keepAliveDeadline = null;
    }

    /** SYN payload: version, window, packet length, the two timeouts, the two limits, then each session's id, type and version. */
    public static byte[] encode(SynchronizationPayload p) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(LINK_VERSION);
        out.write(p.maxOutgoing);
        out.write(p.maxLength >>> 8);
        out.write(p.maxLength);
        out.write(p.retransmissionTimeoutMillis >>> 8);
        out.write(p.retransmissionTimeoutMillis);
        out.write(p.acknowledgementTimeoutMillis >>> 8);
        out.write(p.acknowledgementTimeoutMillis);
        out.write(p.maxRetransmissions);
        out.write(p.maxAcknowledgements);
        for (Object entry : p.sessions) {
            ValueTriple session = (ValueTriple) entry;
            out.write((Integer) session.first);
            out.write((Integer) session.second);
            out.write((Integer) session.third);
        }
        return out.toByteArray();
    }

    public static SynchronizationPayload decode(byte[] b) {
        if (b.length < 10) {
            throw new IllegalArgumentException("iAP2 SYN payload has " + b.length + " bytes");
        }
        ArrayList<ValueTriple> sessions = new ArrayList<>();
        for (int i = 10; i + 2 < b.length; i += 3) {
            sessions.add(new ValueTriple(b[i] & 0xff, b[i + 1] & 0xff, b[i + 2] & 0xff));
        }
        return new SynchronizationPayload(b[1] & 0xff, ((b[2] & 0xff) << 8) | (b[3] & 0xff), ((b[4] & 0xff) << 8) | (b[5] & 0xff),
                ((b[6] & 0xff) << 8) | (b[7] & 0xff), b[8] & 0xff, b[9] & 0xff, sessions);
    }
}
