/*
 * Answers mDNS queries for a configured service on a wired link by parsing raw Ethernet frames and
 * sending raw IPv6/UDP replies. handleIpv6 checks each frame for UDP to port 5353, logs it, and
 * collects the question types that match the three configured names. A matching query is answered
 * at once when linkReady reports true; otherwise it is queued in pendingReplies, which holds at
 * most 16 entries. handleIpv4 only logs. startAnnouncing and scheduleAnnouncement put work on a
 * scheduled executor, tryAnnounce retries every 250 ms while the link is not ready, counters and
 * the queue are shared under lock, and close shuts the executor down once.
 */
package com.evvelin.xcertplay.network;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.compat.CarPlayCompat;
import com.evvelin.xcertplay.media.SwitchedTask;

import unnamed.Collections2;
import unnamed.ip;
import unnamed.qh;
import unnamed.LogFormat;
import unnamed.IntProgression;
import unnamed.Pair3;
import unnamed.xh2;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Ranges;
import unnamed.xs1;

public final class WiredBonjourResponder implements Closeable {
    /**
     * Delays in ms for the three link-open tasks that startAnnouncing schedules; the loop there
     * reads exactly three entries.
     */
    public static final long[] ANNOUNCE_DELAYS_MS = {0L, 1000L, 3000L};
    /**
     * Destination hardware address that sendFrame gets for announcements and plain multicast
     * answers.
     */
    public static final byte[] ANNOUNCE_HEADER = {51, 51, 0, 0, 0, -5};
    public final qh config;
    public final byte[] sourceMac;
    public final AdbCallbacks adb;
    public final UnaryFunction log;
    public final CarPlayBridge scheduler;
    public final Task linkReady;
    /**
     * Response payload built once with query id 0. It is reused for announcements and for
     * multicast or QU answers, while legacy unicast answers build their own payload with the
     * query's id.
     */
    public final byte[] ourMac;
    public final Object lock;
    /**
     * Queries that arrived before the link was ready, oldest first, capped at 16. Guarded by lock.
     */
    public final ArrayList pendingReplies;
    /**
     * These counters and logBudget are changed only inside synchronized (lock) blocks.
     */
    public int answeredCount;
    public int announcedCount;
    public boolean responding;
    public int logBudget;
    public int iphoneMessageCount;
    /**
     * These flags are read without the lock from several threads, hence volatile. Once closed is
     * set, the frame handlers and the scheduling methods return early.
     */
    public volatile boolean closed;
    public volatile boolean announcing;
    public volatile boolean scheduled;
    public volatile boolean retrying;
    public boolean holdLogged;
    public long startNanos;

    /**
     * The scheduler is created here and shut down by close; ourMac is built once from config.
     */
    public WiredBonjourResponder(qh config, byte[] sourceMac, AdbCallbacks adb, ActionDispatcher log, SessionTask linkReady) {
        CarPlayBridge scheduler = new CarPlayBridge(16, false);
        this.config = config;
        this.sourceMac = sourceMac;
        this.adb = adb;
        this.log = log;
        this.scheduler = scheduler;
        this.linkReady = linkReady;
        this.ourMac = DnsPacketCodec.buildResponsePacket(config, 0);
        this.lock = new Object();
        this.pendingReplies = new ArrayList();
    }

    /**
     * frameLength bounds the valid bytes of frame. completion becomes the destination hardware
     * address of unicast answers.
     */
    public final void handleIpv6(int frameLength, byte[] frame, byte[] completion) {
        if (closed) {
            return;
        }

        ip parsed = null;
        int ipLength;
        int udpLength;

        // Ethernet + IPv6 frame carrying UDP to the mDNS port
        if (frameLength >= 62 && (frame[14] >>> 4 & 15) == 6 && (frame[20] & 255) == 17
                && (ipLength = DnsPacketCodec.readUnsignedShort(18, frame)) + 54 <= frameLength && ipLength >= 8
                && DnsPacketCodec.readUnsignedShort(56, frame) == 5353
                && (udpLength = DnsPacketCodec.readUnsignedShort(58, frame)) >= 8 && udpLength <= ipLength) {
            // With the fixed 14-byte Ethernet and 40-byte IPv6 headers, the checks above read:
            // payload length at 18, next header at 20, source and destination addresses at 22 and
            // 38, UDP ports at 54 and 56, UDP length at 58, and DNS data from 62. For example, UDP
            // length 40 gives 32 DNS bytes from offset 62. Extension headers are not followed, so
            // a frame that has one fails the next-header check.
            byte[] srcAddr = Collections2.copyOfRange(frame, 22, 38);
            byte[] dstAddr = Collections2.copyOfRange(frame, 38, 54);
            int srcPort = DnsPacketCodec.readUnsignedShort(54, frame);
            parsed = new ip(srcPort, 62, udpLength - 8, srcAddr, dstAddr);
        }

        if (parsed == null) {
            return;
        }

        // The ready flag is read once, so the log label and the answer-or-queue choice agree for
        // this frame.
        boolean isReady = (Boolean) linkReady.b();
        logPacket("IPv6", frame, parsed.d, parsed.e, isReady);

        byte[] socketAddr = parsed.b;
        int socketPort = parsed.c;
        qh conf = this.config;
        int dataOffset = parsed.d;
        int dataLength = parsed.e;
        byte[] instanceName = (byte[]) conf.t;
        byte[] serviceHost = (byte[]) conf.s;
        byte[] serviceType = (byte[]) conf.r;

        // Copies only the DNS bytes, unless they already span the whole array.
        byte[] queryPacket = (dataOffset == 0 && dataLength == frame.length)
                ? frame
                : Collections2.copyOfRange(frame, dataOffset, dataLength + dataOffset);

        // Collect the question types that ask for one of our names
        AskRequest query;
        // Needs the 12-byte DNS header and a clear QR bit. Responses and short packets produce no
        // query.
        if (queryPacket.length >= 12 && (queryPacket[2] & 0x80) == 0) {
            int questionCount = DnsPacketCodec.readUnsignedShort(4, queryPacket);
            ArrayList types = new ArrayList();
            int pos = 12;
            boolean unicastRequested = false;
            for (int q = 0; q < questionCount; q++) {
                // Each question is a name followed by a 2-byte type and a 2-byte class, so 4 bytes
                // must remain after the name.
                Pair3 nameResult = DnsPacketCodec.readDnsName(pos, queryPacket);
                if (nameResult != null) {
                    byte[] labels = (byte[]) nameResult.first;
                    pos = ((Number) nameResult.second).intValue();
                    int nextPos = pos + 4;
                    if (nextPos <= queryPacket.length) {
                        int qtype = DnsPacketCodec.readUnsignedShort(pos, queryPacket);
                        pos += 2;
                        int qclass = DnsPacketCodec.readUnsignedShort(pos, queryPacket);
                        // The low 15 bits of the class must be 1 (IN). The top bit is the mDNS
                        // unicast-response (QU) request.
                        if ((qclass & 0x7fff) == 1) {
                            boolean matches;
                            // PTR (12) is matched against config.r, TXT (16) and SRV (33) against
                            // config.s, AAAA (28) against config.t, and ANY (255) against any of
                            // the three. Other types are ignored.
                            if (qtype == 12) {
                                matches = DnsPacketCodec.nameMatches(serviceType, labels);
                            } else if (qtype == 16) {
                                matches = DnsPacketCodec.nameMatches(serviceHost, labels);
                            } else if (qtype == 28) {
                                matches = DnsPacketCodec.nameMatches(instanceName, labels);
                            } else if (qtype == 33) {
                                matches = DnsPacketCodec.nameMatches(serviceHost, labels);
                            } else if (qtype == 255) {
                                matches = false;
                                List names = Collections2.listOf(new byte[][]{serviceType, serviceHost, instanceName});
                                if (!names.isEmpty()) {
                                    Iterator iterator = names.iterator();
                                    while (iterator.hasNext()) {
                                        if (DnsPacketCodec.nameMatches((byte[]) iterator.next(), labels)) {
                                            matches = true;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                matches = false;
                            }
                            if (matches) {
                                types.add(Integer.valueOf(qtype));
                                // One QU question among the matched ones makes the whole answer
                                // unicast.
                                if ((0x8000 & qclass) != 0) {
                                    unicastRequested = true;
                                }
                            }
                        }
                        // Moves past the type and class whether or not the question matched, so
                        // later questions are still read.
                        pos = nextPos;
                    }
                }
            }
            if (!types.isEmpty()) {
                // The answer echoes the query id from offset 0. A packet with no matching question
                // is dropped.
                query = new AskRequest(DnsPacketCodec.readUnsignedShort(0, queryPacket), unicastRequested, types);
            } else {
                query = null;
            }
        } else {
            query = null;
        }

        if (query != null) {
            if (isReady) {
                answerQuery(socketAddr, socketPort, completion, query, "live");
            } else {
                synchronized (lock) {
                    // Before the link is ready, a full queue drops its oldest entry, so the newest
                    // 16 queries are kept.
                    if (pendingReplies.size() >= 16) {
                        pendingReplies.remove(0);
                    }
                    // The address array is copied, so later changes to the caller's array do not
                    // reach the queued entry.
                    pendingReplies.add(new QueuedPacket(socketAddr, socketPort, Arrays.copyOf(completion, completion.length), query));
                }
            }
        }
    }

    @Override
    public final void close() {
        // Setting closed first makes repeated calls and in-flight handlers return. shutdownNow
        // also drops tasks still waiting on the scheduler.
        if (closed) {
            return;
        }
        closed = true;
        ((ScheduledThreadPoolExecutor) scheduler.state).shutdownNow();

        // The counters are copied together under lock, so the summary line is consistent.
        if (announcing) {
            List vals;
            synchronized (lock) {
                vals = Collections2.listOf(new Integer[]{announcedCount, answeredCount, pendingReplies.size(), iphoneMessageCount});
            }

            int announced = ((Number) vals.get(0)).intValue();
            int answered = ((Number) vals.get(1)).intValue();
            int queued = ((Number) vals.get(2)).intValue();
            int iPhoneMdnsMessages = ((Number) vals.get(3)).intValue();

            log.a(LogFormat.finish(
                LogFormat.startBuilder("wired bonjour: stopped (announced ", announced, ", answered ", answered, ", unanswered queued "),
                queued,
                ", iPhone mDNS messages ",
                iPhoneMdnsMessages,
                ")"
            ));
        }
    }

    /**
     * Takes a whole Ethernet frame despite the parameter name. IPv4 mDNS is only logged, never
     * answered.
     */
    public final void handleIpv4(byte[] sourceMac) {
        if (closed) {
            return;
        }

        Pair3 range = null;
        // Ethernet + IPv4 frame carrying UDP to the mDNS port
        if (sourceMac.length >= 42 && DnsPacketCodec.readUnsignedShort(12, sourceMac) == 2048) {
            byte versionAndIhl = sourceMac[14];
            // IHL counts 4-byte words, so the common value 5 gives a 20-byte header. The protocol
            // byte sits at 14 + 9 = 23.
            int ipHeaderLen = (versionAndIhl & 15) * 4;
            int version = (versionAndIhl >>> 4) & 15;

            if (version == 4 && ipHeaderLen >= 20 && (sourceMac[23] & 255) == 17) {
                // With a 20-byte header, UDP starts at 34, the destination port is at 36, the
                // length at 38, and the DNS data at 42.
                int udpStart = ipHeaderLen + 14;
                int dataStart = ipHeaderLen + 22;
                if (dataStart <= sourceMac.length && DnsPacketCodec.readUnsignedShort(ipHeaderLen + 16, sourceMac) == 5353) {
                    int udpLength = DnsPacketCodec.readUnsignedShort(ipHeaderLen + 18, sourceMac);
                    // The UDP length must cover its own 8-byte header and fit in the frame; the
                    // DNS part is that length minus 8.
                    if (udpLength >= 8 && udpStart + udpLength <= sourceMac.length) {
                        range = new Pair3(Integer.valueOf(dataStart), Integer.valueOf(udpLength - 8));
                    }
                }
            }
        }

        if (range == null) {
            return;
        }

        // Here the ready flag only labels the log line.
        logPacket("IPv4", sourceMac, ((Number) range.first).intValue(), ((Number) range.second).intValue(), (Boolean) linkReady.b());
    }

    /**
     * answered carries the link-ready flag, so false adds the NAKed note to the line. The summary
     * lists the questions for queries and the record names for responses; a packet under 12 bytes
     * is not logged.
     */
    public final void logPacket(String network, byte[] packet, int offset, int length, boolean answered) {
        String summary;
        byte[] dnsData = Collections2.copyOfRange(packet, offset, offset + length);
        int pos = 12;

        if (dnsData.length < 12) {
            summary = null;
        } else {
            boolean isResponse = (dnsData[2] & 128) != 0;
            List details = new ArrayList();

            int qdcount = DnsPacketCodec.readUnsignedShort(4, dnsData);
            // Parsing stops at the first unreadable name or truncated question, keeping what was
            // read so far.
            for (int i = 0; i < qdcount; i++) {
                Pair3 nameResult = DnsPacketCodec.readDnsName(pos, dnsData);
                if (nameResult == null) {
                    break;
                }

                byte[] labels = (byte[]) nameResult.first;
                int nextPos = ((Number) nameResult.second).intValue();

                if (nextPos + 4 > dnsData.length) {
                    break;
                }

                int qtype = DnsPacketCodec.readUnsignedShort(nextPos, dnsData);
                int qclass = DnsPacketCodec.readUnsignedShort(nextPos + 2, dnsData);
                pos = nextPos + 4;

                // Each entry is the type name and the decoded name, plus QU when the class top bit
                // is set.
                details.add(DnsPacketCodec.recordTypeName(qtype) + " " +
                        DnsPacketCodec.decodeLabels(labels) +
                        (((qclass & 32768) != 0) ? " QU" : ""));
            }

            if (!isResponse) {
                int txid = DnsPacketCodec.readUnsignedShort(0, dnsData);
                String questions = Collections2.joinToString(details, ", ", null, null, null, 62);
                // In a query, offset 6 holds the answer count, reported as known answers.
                int knownAnswers = DnsPacketCodec.readUnsignedShort(6, dnsData);
                summary = xs1.p(txid, "query id=", " questions=[", questions, "] known-answers=").append(knownAnswers).toString();
            } else {
                List records = new ArrayList();
                // The answer, authority and additional counts at offsets 6, 8 and 10 are walked as
                // one run of records.
                int rrCount = DnsPacketCodec.readUnsignedShort(6, dnsData) +
                        DnsPacketCodec.readUnsignedShort(8, dnsData) +
                        DnsPacketCodec.readUnsignedShort(10, dnsData);

                for (int i = 0; i < rrCount; i++) {
                    Pair3 nameResult = DnsPacketCodec.readDnsName(pos, dnsData);
                    if (nameResult == null) {
                        break;
                    }

                    byte[] labels = (byte[]) nameResult.first;
                    int nextPos = ((Number) nameResult.second).intValue();

                    // After its name, a record has type, class, TTL and data length, 10 bytes in
                    // all. The data length sits at +8, and the data itself is skipped.
                    if (nextPos + 10 > dnsData.length) {
                        break;
                    }

                    int type = DnsPacketCodec.readUnsignedShort(nextPos, dnsData);
                    int rdataLen = DnsPacketCodec.readUnsignedShort(nextPos + 8, dnsData);
                    records.add(DnsPacketCodec.recordTypeName(type) + " " +
                            DnsPacketCodec.decodeLabels(labels));

                    // For example, a name ending at 40 with data length 4 puts the next record at
                    // 54.
                    pos = nextPos + 10 + rdataLen;
                }

                summary = "response records=[" + Collections2.joinToString(records, ", ", null, null, null, 62) + "]";
            }
        }

        if (summary == null) {
            return;
        }

        boolean logEntry;
        int messageNumber;
        synchronized (lock) {
            int i = this.iphoneMessageCount + 1;
            this.iphoneMessageCount = i;
            messageNumber = i;
            boolean z = logBudget < 200;

            // Logs every message until 200 lines are out, then only every 50th message number,
            // such as #250 and #300.
            logEntry = z || i % 50 == 0;
            if (logEntry) {
                logBudget++;
            }
        }

        if (logEntry) {
            log.a(LogFormat.startBuilder(messageNumber, "wired bonjour: iPhone mDNS ", network, " #", answered ? "" : " (our bulk-out still NAKed)").append(" ").append(summary).toString());
        }
    }

    /**
     * retrying is checked again under lock before it is set, so two concurrent callers cannot both
     * get past this point. startNanos marks the start for the elapsed time in tryAnnounce's log.
     */
    public final void scheduleAnnouncement() {
        if (this.retrying || this.scheduled || this.closed || !this.announcing) {
            return;
        }

        synchronized (this.lock) {
            if (this.retrying) {
                return;
            }
            this.retrying = true;
            this.startNanos = System.nanoTime();
        }

        // When the link is already ready, nothing is scheduled here.
        if (!(Boolean) this.linkReady.b()) {
            this.log.a("wired bonjour: the iPhone is sending on NCM but our bulk-out is still NAKed; trying the announcement every 250 ms");
            this.scheduler.scheduleAfter(0L, new QueuedQueryFlusher(this, 1));
            return;
        }
    }

    public final void startAnnouncing() {
        if (this.closed || !this.announcing || this.scheduled) {
            return;
        }

        // scheduled is set before any task is queued, and it also stops tryAnnounce from retrying
        // further.
        this.scheduled = true;
        this.scheduler.scheduleAfter(0L, new QueuedQueryFlusher(this, 0));

        long[] delays = ANNOUNCE_DELAYS_MS;
        // Three tasks at 0, 1000 and 3000 ms, after the immediate flush task.
        for (int i = 0; i < 3; i++) {
            this.scheduler.scheduleAfter(delays[i], new SwitchedTask(1, this, "link open"));
        }
    }

    /**
     * Retries only while scheduled is false and the link is not ready. A send that returns true
     * ends the chain; otherwise it reschedules itself 250 ms later until attempt 240, about 60
     * seconds in.
     */
    public final void tryAnnounce(int currentAttempt) {
        if (this.closed || this.scheduled || (Boolean) this.linkReady.b()) {
            return;
        }

        if (sendFrame(DnsPacketCodec.PACKET_TEMPLATE, 5353, ANNOUNCE_HEADER, this.ourMac)) {
            int sentAttempt;
            synchronized (this.lock) {
                sentAttempt = ++this.announcedCount;
            }

            // Converts nanoseconds to ms: 1,500,000,000 ns since startNanos gives 1500.
            long elapsed = (System.nanoTime() - this.startNanos) / 1000000L;
            this.log.a(LogFormat.startBuilder("wired bonjour: announced _airplay._tcp port=", this.config.o,
                    " on NCM (the try opened the link: try ", currentAttempt, ", ").append(elapsed)
                    .append(" ms after the iPhone's first frame, #").append(sentAttempt).append(")").toString());
            return;
        }

        if (currentAttempt >= 240) {
            this.log.a("wired bonjour: bulk-out still NAKed after " + currentAttempt + " tries; waiting for the link as before");
            return;
        }

        this.scheduler.scheduleAfter(250L, new xh2(this, currentAttempt, 5));
    }

    /**
     * The parameters are, in order, the target IPv6 address, the target UDP port, the destination
     * hardware address, the parsed query and a label for the log.
     */
    public final void answerQuery(byte[] targetPacket, int targetOffset, byte[] query, AskRequest callback, String originalPath) {
        // A query from a port other than 5353 is a legacy unicast query and gets a direct reply with its id
        boolean isUnicast = targetOffset != 5353;

        boolean isResponse;
        // A plain multicast query gets the shared multicast reply. A QU query is sent straight
        // back to the asker with the id-0 payload. A legacy unicast query gets a payload carrying
        // its own id, since such clients match replies by id.
        if (!isUnicast && !callback.unicast) {
            isResponse = sendFrame(DnsPacketCodec.PACKET_TEMPLATE, 5353, ANNOUNCE_HEADER, this.ourMac);
        } else {
            byte[] reply = isUnicast ? DnsPacketCodec.buildResponsePacket(this.config, callback.requestId) : this.ourMac;
            isResponse = sendFrame(targetPacket, targetOffset, query, reply);
        }

        // Counts every answer, whether or not it was sent.
        int answeredNumber;
        synchronized (this.lock) {
            answeredNumber = this.answeredCount + 1;
            this.answeredCount = answeredNumber;
        }

        // Logs the first five answers, then only every 50th.
        if (answeredNumber > 5 && answeredNumber % 50 != 0) {
            return;
        }

        String types = Collections2.joinToString(callback.types, ",", null, null, new ConversionFunction(10), 30);
        String type = isUnicast ? "legacy-unicast" : callback.unicast ? "unicast" : "multicast";
        this.log.a(xs1.q("wired bonjour: answered the iPhone's query types=", types, " ", type, " ").append(originalPath).append(" sent=").append(isResponse).append(" (#").append(answeredNumber).append(")").toString());
    }

    /**
     * Builds an IPv6 packet: a 40-byte header, then an 8-byte UDP header from port 5353, then the
     * payload. It hands the packet, with the two hardware addresses, to the adb callback.
     */
    public final boolean sendFrame(byte[] targetAddress, int dstPort, byte[] dstMac, byte[] payload) {
        byte[] srcMac = (byte[]) this.config.q;
        byte[] messageToEncrypt = payload;
        int messageLength = payload.length;
        int udpPayloadRequired = messageLength + 8;
        int totalHeaderLength = 48;
        int payloadLength = totalHeaderLength + messageLength;

        // IPv6 header followed by the UDP header and the payload
        byte[] encryptedMessageData = new byte[payloadLength];
        // 96 is 0x60, which means version 6 with a zero traffic class and flow label. The payload
        // length at offset 4 equals the UDP length.
        encryptedMessageData[0] = 96;
        DnsPacketCodec.writeShortAt(encryptedMessageData, 4, udpPayloadRequired);
        encryptedMessageData[6] = 17;
        // Next header 17 is UDP, and the hop limit is 255.
        encryptedMessageData[7] = (byte) 255;

        // Offsets 8 and 24 are the 16-byte source and destination address fields; the checksum
        // loop below reads them back.
        Collections2.copyIntoDefault(8, 0, 12, srcMac, encryptedMessageData);
        Collections2.copyIntoDefault(24, 0, 12, targetAddress, encryptedMessageData);

        // The UDP header at 40 holds source port 5353, the destination port and the length. The
        // checksum at 46 stays zero until it is computed.
        int dnsPort5353 = 5353;
        int sourcePortOffset = 40;
        DnsPacketCodec.writeShortAt(encryptedMessageData, sourcePortOffset, dnsPort5353);
        int destinationPortOffset = sourcePortOffset + 2;
        DnsPacketCodec.writeShortAt(encryptedMessageData, destinationPortOffset, dstPort);
        int udpLengthOffset = destinationPortOffset + 2;
        DnsPacketCodec.writeShortAt(encryptedMessageData, udpLengthOffset, udpPayloadRequired);

        // The payload starts right after both headers, at offset 48.
        Collections2.copyIntoDefault(totalHeaderLength, 0, 12, messageToEncrypt, encryptedMessageData);

        // UDP checksum over the pseudo header (addresses, next header, length) and the UDP datagram
        long sum = 0L;
        int checksumStartOffset = 8;
        int checksumEndOffset = 40;
        // Steps through 8, 10, …, 38 over the 32 address bytes of the pseudo header.
        IntProgression range = Ranges.step(Ranges.until(checksumStartOffset, checksumEndOffset), 2);
        int stepValue = 2;
        int firstValue = range.first;
        int lastValue = range.last;
        int stepDirection = range.step;
        boolean shouldContinue = stepDirection > 0 && firstValue <= lastValue || stepDirection < 0 && lastValue <= firstValue;
        if (shouldContinue) {
            int currentValue = firstValue;
            while (true) {
                sum += DnsPacketCodec.readUnsignedShort(currentValue, encryptedMessageData);
                if (currentValue == lastValue) {
                    break;
                }
                currentValue += stepDirection;
            }
        }

        // Adds the rest of the pseudo header: next header 17 and the UDP length.
        long pseudoChecksum = sum + 17L + udpPayloadRequired;

        // Then adds the UDP header and payload word by word. The checksum field is still zero, so
        // it adds nothing.
        int offset = sourcePortOffset;
        for (; offset + 1 < payloadLength; offset += stepValue) {
            pseudoChecksum += DnsPacketCodec.readUnsignedShort(offset, encryptedMessageData);
        }

        // An odd final byte counts as the high byte of a word padded with zero; a last byte 0xAB
        // adds 0xAB00.
        if (offset < payloadLength) {
            pseudoChecksum += (long) (encryptedMessageData[offset] & 255) << 8;
        }

        // Folds the carries back in: 0x12345 becomes 0x2345 + 0x1 = 0x2346, repeated until no
        // carry is left.
        while (true) {
            long truncatedSum = pseudoChecksum & 65535L;
            int highBits = (int) (pseudoChecksum >>> 16);
            if (highBits == 0) {
                break;
            }
            pseudoChecksum = truncatedSum + (long) highBits;
        }

        // Takes the ones' complement of the folded sum, so 0x2346 gives 0xDCB9. A zero result is
        // sent as 0xFFFF, because zero in UDP means no checksum.
        int finalChecksum = (int) (pseudoChecksum ^ 65535L) & 65535;
        if (finalChecksum == 0) {
            finalChecksum = 65535;
        }

        DnsPacketCodec.writeShortAt(encryptedMessageData, 46, finalChecksum);
        try {
            // The frame goes out through the adb callback, and its Boolean result is returned. A
            // RuntimeException counts as not sent.
            return (Boolean) adb.a(CarPlayCompat.buildEthernetFrame(sourceMac, dstMac, encryptedMessageData));
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
