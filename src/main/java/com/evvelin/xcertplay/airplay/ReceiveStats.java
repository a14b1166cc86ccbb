/*
 * Collects receive statistics for one stream and reports them through the logger as one summary
 * line per window. onPacket records arrival time, size, sequence continuity and RTP timestamp for
 * each packet. tick measures the time since that packet arrived as processing time, then asks
 * flushReport to report. flushReport writes only once five seconds have passed, unless the stream
 * has ended, and then zeroes the per-window counters. Sequence and timestamp continuity state is
 * left untouched, so gap detection carries on across windows.
 */
package com.evvelin.xcertplay.airplay;

import unnamed.LogFormat;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Per-stream receive statistics, logged in windows of at least five seconds.
 */
public final class ReceiveStats {
    public final String streamName;
    public final UnaryFunction logger;
    public final Task clock;
    public long windowStartNs;
    public long lastPacketNs;
    public long nowNs;
    public int packets;
    public long bytes;
    public long readMaxNs;
    public int readsOver250Ms;
    public long lastArrivalNs;
    public long interArrivalMaxNs;
    public long processMaxNs;
    public int seqForwardGaps;
    public int seqGapEvents;
    public int seqGapMax;
    public String lastSeqGapInfo;
    public long seqGapAtMs;
    public int seqGapAfterReadOver250Ms;
    public int seqMissingAfterReadOver250Ms;
    public Integer expectedSeq;
    public Integer previousRtpTs;
    public int lateOrDuplicate;
    public int decryptCount;
    public long decryptBytes;
    public long decryptTotalNs;
    public long decryptMaxNs;
    /** When the read of the current packet began. */
    public long readStart;

    /**
     * All three timestamps start at construction, so the first packet's read gap is measured from
     * here. A seqGapAtMs of -1 marks a window with no gap yet.
     */
    public ReceiveStats(String streamName, UnaryFunction logger) {
        NanoClock clock = NanoClock.INSTANCE;
        this.streamName = streamName;
        this.logger = logger;
        this.clock = clock;
        long t = ((Number) ((NanoClock) this.clock).b()).longValue();
        this.windowStartNs = t;
        this.lastPacketNs = t;
        this.nowNs = t;
        this.lastSeqGapInfo = "none";
        this.seqGapAtMs = -1L;
    }

    /**
     * Returns an empty suffix when nothing was decrypted. Throughput is bytes times 1000 over
     * nanoseconds, which gives MB per second: 4,000,000 bytes in 2,000,000 ns gives 2000. The
     * average and maximum are converted from nanoseconds to microseconds.
     */
    public final String describeDecrypt() {
        if (decryptCount == 0) return "";
        long mbps = decryptTotalNs != 0 ? (decryptBytes * 1000L) / decryptTotalNs : 0L;
        long avgUs = (decryptTotalNs / decryptCount) / 1000L;
        long maxUs = decryptMaxNs / 1000L;
        return LogFormat.wrapBuilder(avgUs, " decryptAvgUs=", " decryptMaxUs=")
                .append(maxUs)
                .append(" decryptMBps=")
                .append(mbps)
                .toString();
    }

    /**
     * Any exception from building or logging the line is swallowed. The reset below therefore
     * still runs, so a failing logger cannot make counters pile up across windows.
     */
    public final void flushReport(boolean ended) {
        long now = ((Number) this.clock.b()).longValue();
        // 5,000,000,000 ns is five seconds. Passing ended bypasses the wait so a final partial
        // window is reported.
        if (!ended && now - windowStartNs < 5_000_000_000L) return;
        try {
            UnaryFunction l = this.logger;
            l.a("Receive: "
                    + streamName
                    + " packets=" + packets
                    + " bytes=" + bytes
                    + " readMaxMs=" + (readMaxNs / 1_000_000L)
                    + " processMaxUs=" + (processMaxNs / 1_000L)
                    + " seqForwardGaps=" + seqForwardGaps
                    + " lateOrDuplicate=" + lateOrDuplicate
                    + " interArrivalMaxMs=" + (interArrivalMaxNs / 1_000_000L)
                    + " seqGapEvents=" + seqGapEvents
                    + " seqGapMax=" + seqGapMax
                    + " seqGapLast=[" + lastSeqGapInfo + "]"
                    + " seqGapAtMs=" + seqGapAtMs
                    + " ended=" + ended
                    + " windowMs=" + (Math.max(0L, now - windowStartNs) / 1_000_000L)
                    + " readsOver250Ms=" + readsOver250Ms
                    + " seqGapAfterReadOver250Ms=" + seqGapAfterReadOver250Ms
                    + " seqMissingAfterReadOver250Ms=" + seqMissingAfterReadOver250Ms
                    + describeDecrypt());
        } catch (Throwable ignored) {
        }
        // The next window starts at this flush time, not at the moment the five seconds ran out.
        windowStartNs = now;
        packets = 0;
        bytes = 0;
        readMaxNs = 0;
        readsOver250Ms = 0;
        seqGapAfterReadOver250Ms = 0;
        seqMissingAfterReadOver250Ms = 0;
        interArrivalMaxNs = 0;
        processMaxNs = 0;
        seqForwardGaps = 0;
        seqGapEvents = 0;
        seqGapMax = 0;
        lastSeqGapInfo = "none";
        seqGapAtMs = -1L;
        lateOrDuplicate = 0;
        decryptCount = 0;
        decryptBytes = 0;
        decryptTotalNs = 0;
        decryptMaxNs = 0;
    }

    /** Ends the current packet: the time since its read began counts as processing time. */
    public final void endPacket() {
        long now = ((Number) this.clock.invoke()).longValue();
        this.processMaxNs = Math.max(this.processMaxNs, now - this.readStart);
    }

    public final void tick() {
        // Processing time runs from nowNs, the arrival time set by the latest onPacket. Calling
        // tick before the first packet therefore measures from construction.
        processMaxNs = Math.max(processMaxNs, ((Number) this.clock.b()).longValue() - nowNs);
        flushReport(false);
    }

    public final void onPacket(int byteCount, Integer seq, Integer rtpTs) {
        nowNs = ((Number) this.clock.b()).longValue();
        // Time since the previous packet, or since construction for the first one. 250,000,000 ns
        // is 250 ms.
        long readGapNs = nowNs - lastPacketNs;
        readMaxNs = Math.max(readMaxNs, readGapNs);
        if (readGapNs >= 250_000_000L) readsOver250Ms++;
        lastPacketNs = nowNs;
        // lastArrivalNs starts at 0, so the first packet produces no inter-arrival sample.
        if (lastArrivalNs != 0L) interArrivalMaxNs = Math.max(interArrivalMaxNs, nowNs - lastArrivalNs);
        lastArrivalNs = nowNs;
        packets++;
        bytes += byteCount;
        if (seq != null) {
            // Sequence numbers wrap at 16 bits; a distance of half the range or more counts as late or duplicate.
            int gap;
            if (expectedSeq == null) {
                gap = 0;
            } else {
                // The first sequenced packet has no expectation and counts as gap 0. With 65535
                // expected, receiving 2 gives (2 - 65535) & 0xffff = 3 missing. With 12 expected,
                // receiving 10 gives 65534, which is counted late.
                gap = (seq - expectedSeq) & 0xffff;
            }
            if (gap < 0x8000) {
                seqForwardGaps += gap;
                if (gap > 0) {
                    seqGapEvents++;
                    // Counts the gaps that follow a read stall of 250 ms or more, and the packets
                    // they lost.
                    if (readGapNs >= 250_000_000L) {
                        seqGapAfterReadOver250Ms++;
                        seqMissingAfterReadOver250Ms += gap;
                    }
                    seqGapMax = Math.max(seqGapMax, gap);
                    // Masking prints RTP timestamps as unsigned 32-bit values, so -1 shows as
                    // 4294967295.
                    String prevTs = previousRtpTs != null ? String.valueOf(previousRtpTs & 0xffffffffL) : "unknown";
                    String recvTs = rtpTs != null ? String.valueOf(rtpTs & 0xffffffffL) : "unknown";
                    lastSeqGapInfo = "expected=" + expectedSeq
                            + " received=" + seq
                            + " missing=" + gap
                            + " previousRtpTs=" + prevTs
                            + " receivedRtpTs=" + recvTs;
                    // Milliseconds since the current window began.
                    seqGapAtMs = (nowNs - windowStartNs) / 1_000_000L;
                }
                int s = seq;
                // Only forward packets move the expectation, and 65535 wraps to 0. A late packet
                // never pulls the expectation back.
                expectedSeq = (s + 1) & 0xffff;
            } else {
                lateOrDuplicate++;
            }
        }
        // Runs for late packets too, so the next gap report's previousRtpTs may come from an
        // out-of-order packet.
        if (rtpTs != null) previousRtpTs = rtpTs;
    }
}
