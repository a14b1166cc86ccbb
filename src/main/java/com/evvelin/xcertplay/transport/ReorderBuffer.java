package com.evvelin.xcertplay.transport;

import com.evvelin.xcertplay.SortComparator2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds packets that arrived ahead of the next expected sequence number (baseSequence) and hands
 * them out in order once the gap closes. Sequence numbers wrap at 256.
 */
public final class ReorderBuffer {
    public int baseSequence;
    public final ArrayList<Packet> held = new ArrayList<>();

    public ReorderBuffer(int baseSequence) {
        this.baseSequence = baseSequence & 0xff;
    }

    /** Takes a packet; returns the packets now deliverable in order (possibly none). */
    public List<Packet> accept(Packet packet) {
        ArrayList<Packet> ready = new ArrayList<>();
        int distance = (packet.sequence - baseSequence) & 0xff;
        // Anything behind the base (a repeat) or far ahead of it is dropped.
        if (distance >= 128) return ready;
        for (Packet kept : held) {
            if (kept.sequence == packet.sequence) return ready;
        }
        held.add(packet);
        held.sort(new SortComparator2(8, this));
        while (!held.isEmpty() && held.get(0).sequence == baseSequence) {
            ready.add(held.remove(0));
            baseSequence = (baseSequence + 1) & 0xff;
        }
        return ready;
    }

    /** The sequence numbers held beyond a gap, for an extended acknowledgement. */
    public byte[] missing() {
        byte[] out = new byte[held.size()];
        for (int i = 0; i < out.length; i++) out[i] = (byte) held.get(i).sequence;
        return out;
    }
}
