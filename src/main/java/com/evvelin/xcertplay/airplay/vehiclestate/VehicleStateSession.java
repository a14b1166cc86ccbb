/*
 * Answers OPACK-encoded vehicle-state messages and writes the replies to connection streams keyed
 * by priority lane. handleMessage decodes a payload and lets the CarPlayConfig answerer build
 * replies while holding its lock. It then picks a stream for each reply under the session lock.
 * Packets in heldMessages wait until answerHeldMessages or close replays them. close follows one
 * of two paths: with statistics present it detaches streams and logs a clean-end report; otherwise
 * it stops the threads through takeHeld, answers held messages while a stream is open and closes
 * every stream. The session lock guards the lane map, the held list and the flags, while each
 * stream's own lock guards its output and pending writes.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.CallbackDispatcher;
import com.evvelin.xcertplay.airplay.CipherHelper;
import com.evvelin.xcertplay.airplay.CommandHandler;
import com.evvelin.xcertplay.airplay.VehicleStateTask;

import java.io.Closeable;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BinaryFunction;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.FailureResult;
import unnamed.EmptyIterable;
import unnamed.LogFormat;
import unnamed.Pair3;
import unnamed.OpackDecoder;
import unnamed.SessionStatistics;
import unnamed.Unit;

/**
 * One vehicleState session: it answers received messages and routes the replies to its open streams.
 */
public final class VehicleStateSession implements Closeable {
    /**
     * Read once by each new session's constructor and stored as its pluginId.
     */
    public static volatile Long sharedPluginId;
    public static volatile Pair3 sharedPair;
    public static volatile boolean enabled = true;
    /** The newest vehicle-state session, until it closes. */
    public static volatile VehicleStateSession current;
    public static volatile boolean sharedFlag;
    public static volatile boolean sharedSwitch;
    /**
     * pictureSent and pictureTime only feed the timing text in answerHeldMessages logs.
     */
    public boolean pictureSent;
    public long pictureTime;
    /**
     * Set once all held messages have been answered or taken by takeHeld; from then on
     * answerHeldMessages returns at once.
     */
    public boolean drained;
    /**
     * True while one thread is draining heldMessages, so a second caller returns instead of
     * answering the same messages twice.
     */
    public boolean draining;
    public boolean unused;
    /**
     * Makes takeHeld act only once.
     */
    public boolean stopped;
    /**
     * Set by whichever of detachStreams or close's held-messages path empties streamsByLane first;
     * detachStreams does nothing once it is set.
     */
    public boolean streamsDetached;
    /**
     * Added to statistics.answered in snapshot, and logged by close as answered while open.
     */
    public int answeredWhileOpen;
    public int lateReplies;
    /**
     * When non-null, close takes the clean-end path; detachStreams also records the stream list
     * and the unsent count in it.
     */
    public SessionStatistics statistics;
    /**
     * Keeps a second close from finishing the streams and logging the report again.
     */
    public boolean closing;
    public Thread receiveThread;
    public Thread sendThread;
    public boolean firstFrameSeen;
    public long firstFrameTime;
    public final VehicleStateTask handler;
    public final Long pluginId;
    public final BinaryFunction pool;
    public final VehicleStateTask clock;
    public final CommandHandler log;
    public final CarPlayConfig answerer;
    /**
     * Maps a Priority lane to its VehicleStateConnection; it is read and changed only under the
     * session lock.
     */
    public final HashMap streamsByLane;
    /**
     * Packets waiting for an answer, in arrival order, guarded by the session lock.
     */
    public final ArrayList heldMessages;
    /** streamsByLane, answerer and log under the names the stream and poll tasks use. */
    public final HashMap connections;
    public final CarPlayConfig encoder;
    public final CarPlayConfig source;
    public final CommandHandler logger;

    public VehicleStateSession(String name, VehicleStateTask handler, CommandHandler log) {
        // The plugin id is copied now, so later changes to sharedPluginId do not affect this
        // session.
        Long pluginId = sharedPluginId;
        CallbackDispatcher pool = new CallbackDispatcher(7);
        VehicleStateTask clock = new VehicleStateTask(4);
        this.handler = handler;
        this.pluginId = pluginId;
        this.pool = pool;
        this.clock = clock;
        this.log = log;
        this.answerer = new CarPlayConfig(name, log, 6);
        this.streamsByLane = new HashMap();
        this.heldMessages = new ArrayList();
        // connections, encoder, source and logger are aliases of the same objects, not copies, so
        // a change through one name shows through the others.
        this.connections = this.streamsByLane;
        this.encoder = this.answerer;
        this.source = this.answerer;
        this.logger = log;
        // Publishing from the constructor makes the newest session current even while an older one
        // is open; close clears the field only if it still points to that session.
        current = this;
    }

    /**
     * Any value other than HIGH, null included, is reported as "normal".
     */
    public static String laneName(Priority priority) {
        return priority == Priority.HIGH ? "high priority" : "normal";
    }

    /**
     * This function derives a stream key from {@code streamKey}, salted with "DataStream-Salt" + streamConnId.
     */
    public static final byte[] deriveStreamKey(String streamConnId, String info, byte[] streamKey) {
        Charset charset = Charsets.UTF_8;
        // With streamConnId "7" the salt is the UTF-8 bytes of "DataStream-Salt7"; info is encoded
        // the same way before both go to CipherHelper.deriveKey.
        byte[] salt = "DataStream-Salt".concat(streamConnId).getBytes(charset);
        byte[] infoBytes = info.getBytes(charset);
        return CipherHelper.deriveKey(streamKey, salt, infoBytes);
    }

    // Handle one received message and send its answers on an open stream.
    public final void handleMessage(Priority lane, byte[] payload) {

        // Clock readings taken before and after answering give the duration that is logged below
        // when it reaches 50 ms.
        long answerStart = ((Number) this.clock.get()).longValue();
        this.log.log("vehicleState: received (" + laneName(lane) + ") " + VehicleMessages.describePayload(payload));
        CarPlayConfig answerer = this.answerer;
        List replies;
        // Decoding and answering run under the answerer's lock, so messages from both lanes are
        // answered one at a time; the replies are written below, outside that lock.
        synchronized (answerer) {
            Pair3 errorReply = null;
            Map message;
            try {
                OpackDecoder reader = new OpackDecoder(payload);
                Object value = reader.readValue();
                int position = reader.position;
                // The payload must hold exactly one value, and trailing bytes count as a decode
                // failure. For example, a 40 B payload whose value ends at byte 38 reports "2
                // bytes after the value".
                if (position != payload.length) {
                    throw new Opack$DecodeException(payload.length - position + " bytes after the value");
                }
                // A failure caught as IllegalArgumentException and a top-level value that is not a
                // map both leave message null, which drops the payload with an empty reply list.
                message = value instanceof Map ? (Map) value : null;
            } catch (IllegalArgumentException e) {
                message = null;
            }
            if (message == null) {
                answerer.logger.log("vehicleState: a " + payload.length + " B message is not OPACK, dropped");
                replies = EmptyIterable.INSTANCE;
            } else {
                Object pluginIdValue = message.get("pluginID");
                // Fields of the wrong type read as null rather than failing.
                Long messagePluginId = pluginIdValue instanceof Long ? (Long) pluginIdValue : null;
                Object pluginDataValue = message.get("pluginData");
                byte[] pluginData = pluginDataValue instanceof byte[] ? (byte[]) pluginDataValue : null;
                Map data;
                if (pluginData != null) {
                    Object decoded;
                    try {
                        OpackDecoder reader = new OpackDecoder(pluginData);
                        decoded = reader.readValue();
                        int position = reader.position;
                        if (position != pluginData.length) {
                            throw new Opack$DecodeException(pluginData.length - position + " bytes after the value");
                        }
                    } catch (Throwable e) {
                        // Any failure while decoding pluginData, including trailing bytes, becomes
                        // a null data map instead of propagating.
                        decoded = new FailureResult(e);
                    }
                    if (decoded instanceof FailureResult) {
                        decoded = null;
                    }
                    data = decoded instanceof Map ? (Map) decoded : null;
                } else {
                    data = null;
                }
                // Only plugin id 0 with a map in pluginData gets an answer; anything else is
                // logged and dropped.
                if (data != null && messagePluginId != null && messagePluginId.longValue() == 0L) {
                    Object transactionId = data.get("transactionID");
                    Object values = data.get("values");
                    Object commandValue = data.get("command");
                    String command = commandValue instanceof String ? (String) commandValue : null;
                    // A missing or non-string command is answered as the empty command.
                    if (command == null) {
                        command = "";
                    }
                    try {
                        // Request logging is skipped when quietLog is set, and a failure while
                        // logging never stops the answer.
                        if (!CarPlayConfig.quietLog) {
                            try {
                                answerer.logRequest(values, command);
                            } catch (Throwable e) {
                            }
                        }
                        // The replies are (Priority, bytes) pairs, and each may name a lane other
                        // than the one the request arrived on.
                        replies = answerer.handle(lane, command, values, transactionId);
                    } catch (Exception e) {
                        answerer.logger.log("vehicleState: answering \"" + command + "\" failed (" + e.getClass().getSimpleName() + ": "
                                + e.getMessage() + "); replied with an error");
                        // An Exception from handle becomes a single error reply built from the
                        // same command, transaction id and values; if alphabet returns null, the
                        // reply list is empty.
                        LinkedHashMap reply = CarPlayConfig.alphabet(command, transactionId, values, -6705L);
                        if (reply != null) {
                            byte[] replyBytes = VehicleMessages.encode(reply);
                            errorReply = new Pair3(lane, replyBytes);
                        }
                        replies = Collections2.listOfNotNull(errorReply);
                    }
                } else {
                    answerer.logger.log("vehicleState: message for plugin " + messagePluginId + " without readable data, dropped");
                    replies = EmptyIterable.INSTANCE;
                }
            }
        }
        // answerMs includes any time spent waiting for the answerer lock.
        long answerMs = ((Number) this.clock.get()).longValue() - answerStart;

        if (answerMs >= 50L) {
            this.log.log(LogFormat.startTiming("vehicleState: answering ", VehicleMessages.describeMessage(payload), " took ", answerMs).append(" ms").toString());
        }
        if (replies.isEmpty()) {
            this.log.log("vehicleState: no answer to ".concat(VehicleMessages.describeMessage(payload)));
        }

        for (Pair3 reply : (List<Pair3>) replies) {
            Priority replyLane = (Priority) reply.first;
            byte[] replyBytes = (byte[]) reply.second;
            this.log.log("vehicleState: sent (" + laneName(replyLane) + ") " + VehicleMessages.describePayload(replyBytes));

            VehicleStateConnection out;

            // A stream is chosen for each reply under the session lock: the reply's own lane
            // first, then the lane of the request, then any remaining stream.
            synchronized (this) {
                out = (VehicleStateConnection) this.streamsByLane.get(replyLane);
                if (out == null) {
                    out = (VehicleStateConnection) this.streamsByLane.get(lane);
                    if (out == null) {
                        Collection values = this.streamsByLane.values();
                        out = (VehicleStateConnection) Collections2.firstOrNull((Iterable) values);
                    }
                }
            }

            // A reply with no stream is logged and skipped, and the remaining replies are still
            // tried.
            if (out == null) {
                this.log.log("vehicleState: no stream left to answer on");
                continue;
            }
            // The session lock is released before write, so other session methods do not wait on a
            // slow stream.
            out.write(replyBytes);
        }

    }

    /**
     * A running session detaches its streams and reports a clean end; otherwise the held messages are
     * answered while a stream is still open, or counted as cancelled.
     */
    @Override
    public final void close() {
        // Only the current session clears the field; closing an older session leaves a newer
        // current one alone.
        if (current == this) {
            current = null;
        }
        int cancelledWrites;
        boolean running;
        synchronized (this) {
            SessionStatistics statistics = this.statistics;
            cancelledWrites = 0;
            // statistics decides the path: present means the clean-end path, absent means the
            // held-messages path.
            running = statistics != null;
        }
        if (running) {
            // Detaching first moves the streams into statistics.streams, which the loop below then
            // finishes.
            this.detachStreams();
            SessionStatistics statistics;
            int answeredOpen;
            synchronized (this) {
                statistics = this.statistics;
                if (statistics == null) {
                    return;
                }
                // A second close, or one racing with this one, returns here after its
                // detachStreams call has done nothing.
                if (this.closing) {
                    return;
                }
                this.closing = true;
                answeredOpen = this.answeredWhileOpen;
            }
            // Each stream is finished with 0L, and a failure on one stream does not stop the
            // others.
            for (VehicleStateConnection stream : (List<VehicleStateConnection>) statistics.streams) {
                try {
                    stream.finish(0L);
                } catch (Throwable e) {
                }
            }
            // snapshot returns null only if statistics was cleared after the check above.
            CleanEndReport report = snapshot();
            if (report != null) {
                int pending = statistics.pending;
                int answered = statistics.answered;
                // The cancelled count combines statistics.cancelled with the writes that
                // detachStreams found unsent.
                int cancelled = report.cancelled;
                int streams = ((List) statistics.streams).size();
                int late = report.late;
                StringBuilder builder = LogFormat.startSummary("vehicle state closed: ", pending, " pending, ", answered, " answered, ");
                LogFormat.appendSummary(builder, cancelled, " cancelled (", streams, " streams; clean end: ");
                this.log.log(LogFormat.finishSummary(builder, answeredOpen, " answered while open, ", late, " late)"));
            }
        } else {
            // takeHeld returns null when the session was already stopped; close then ends with no
            // log and no stream handling.
            List heldMessages = this.takeHeld();
            if (heldMessages != null) {
                int dropped = 0;
                int answered = 0;
                for (Packet packet : (List<Packet>) heldMessages) {
                    boolean hasOpenStream = false;
                    synchronized (this) {
                        // Before each held message, searches for a stream that is not closed and
                        // still has an output stream. The check is repeated for each message
                        // because streams can close in the meantime.
                        for (Object value : this.streamsByLane.values()) {
                            VehicleStateConnection stream = (VehicleStateConnection) value;
                            if (!stream.closed.get()) {
                                boolean hasOutput;
                                synchronized (stream.lock) {
                                    hasOutput = stream.outputStream != null;
                                }
                                if (hasOutput) {
                                    hasOpenStream = true;
                                    break;
                                }
                            }
                        }
                    }
                    // A message counts as answered only if a stream was open and handleMessage
                    // returned normally; otherwise it counts as dropped.
                    if (hasOpenStream) {
                        Object result;
                        try {
                            this.handleMessage(packet.lane, packet.payload);
                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            result = new FailureResult(e);
                        }
                        if (!(result instanceof FailureResult)) {
                            answered++;
                            continue;
                        }
                    }
                    dropped++;
                }

                List streams;
                synchronized (this) {
                    // Marking streamsDetached also makes any later detachStreams call return 0.
                    this.streamsDetached = true;
                    Collection values = this.streamsByLane.values();
                    streams = Collections2.toList((Iterable) values);
                    this.streamsByLane.clear();
                }

                // Pending writes are counted before the streams close so the log reports them as
                // cancelled. For example, 3 held messages with 2 answered and 4 unwritten writes
                // log 3 pending, 2 answered and 5 cancelled.
                for (VehicleStateConnection stream : (List<VehicleStateConnection>) streams) {
                    synchronized (stream.lock) {
                        cancelledWrites += stream.pendingWrites.size();
                    }
                }
                // Each stream is closed separately, so one failing close does not keep the rest
                // open.
                for (VehicleStateConnection stream : (List<VehicleStateConnection>) streams) {
                    try {
                        stream.close();
                    } catch (Throwable e) {
                    }
                }

                this.log.log(
                    LogFormat.finishSummary(
                        LogFormat.startSummary(
                            "vehicle state closed: ",
                            heldMessages.size(),
                            " pending, ",
                            answered,
                            " answered, "
                        ),
                        dropped + cancelledWrites,
                        " cancelled (",
                        streams.size(),
                        " streams)"
                    )
                );
                return;
            }
        }
    }

    /**
     * @return the clean-end counts, or null while the session has no statistics.
     */
    public final CleanEndReport snapshot() {
        synchronized (this) {
            SessionStatistics statistics = this.statistics;
            if (statistics != null) {
                // answered adds the while-open count, cancelled adds the writes detachStreams left
                // unsent, and the stream count is the size of the list detachStreams stored.
                return new CleanEndReport(
                        statistics.answered + this.answeredWhileOpen,
                        statistics.cancelled + statistics.unsent,
                        ((List) statistics.streams).size(),
                        this.lateReplies
                );
            }
        }
        return null;
    }

    /**
     * This method drops open streams from our list and cancels their remaining writes.
     */
    public final int detachStreams() {
        List openStreams;
        synchronized (this) {
            SessionStatistics statistics = this.statistics;
            int unsent = 0;
            // Returns 0 without statistics, and on every call after the first, so the list and the
            // unsent count are recorded once.
            if (statistics == null) {
                return 0;
            }
            if (this.streamsDetached) {
                return 0;
            }
            this.streamsDetached = true;
            Collection allStreams = this.streamsByLane.values();
            openStreams = Collections2.toList((Iterable) allStreams);
            this.streamsByLane.clear();
            // The stream list and unsent count are stored before anything is cleared, so snapshot
            // can still report them after the writes are gone.
            statistics.streams = openStreams;
            for (VehicleStateConnection stream : (List<VehicleStateConnection>) openStreams) {
                synchronized (stream.lock) {
                    // Locks nest as session lock, then stream lock; close takes them in the same
                    // order.
                    unsent += stream.pendingWrites.size();
                }
            }
            statistics.unsent = unsent;
        }
        // Outside the session lock, each stream loses its queued writes and its output stream.
        // Then only its output side is shut down, so the peer sees end of stream while the socket
        // can still be read.
        for (VehicleStateConnection stream : (List<VehicleStateConnection>) openStreams) {
            try {
                synchronized (stream.lock) {
                    stream.pendingWrites.clear();
                    stream.outputStream = null;
                }
                Socket socket = stream.socket;
                // A stream without a socket is only emptied and keeps its streamEnded value.
                if (socket == null) {
                    continue;
                }
                stream.streamEnded = true;
                socket.shutdownOutput();
            } catch (Throwable e) {
            }
        }
        // Returns how many streams were detached, counting streams without sockets too.
        return openStreams.size();
    }

    /**
     * This method answers the messages that were held while connecting.
     */
    public final void answerHeldMessages(String reason) {

        int answered;
        synchronized (this) {
            // Returns at once after draining has finished, or while another call is draining.
            if (this.drained || this.draining) {
                return;
            }
            this.draining = true;
            answered = 0;
        }

        while (true) {
            List pending;
            // Each round copies the held list and empties it, so messages added while answering
            // are picked up by the next round. Draining ends only when a round finds the list
            // empty.
            synchronized (this) {
                if (this.heldMessages.isEmpty()) {
                    this.drained = true;
                    this.draining = false;
                    pending = null;
                } else {
                    pending = Collections2.toList(this.heldMessages);
                    this.heldMessages.clear();
                }
            }

            if (pending == null) {
                if (answered > 0) {
                    this.log.log("vehicleState: " + reason + ", answered " + answered + " held messages");
                }
                return;
            }

            int done = 0;
            try {
            for (Packet packet : (List<Packet>) pending) {
                long answerStarted = ((Number) this.clock.get()).longValue();
                String streamContext;
                synchronized (this) {
                    StringBuilder builder = new StringBuilder();
                    // Adds the ms since the first frame and since the picture, each only when it
                    // has been recorded.
                    if (this.firstFrameSeen) {
                        builder.append(", " + (answerStarted - this.firstFrameTime) + " ms after the first frame");
                    }
                    if (this.pictureSent) {
                        builder.append(", " + (answerStarted - this.pictureTime) + " ms after the picture");
                    }
                    streamContext = builder.toString();
                }

                String message = VehicleMessages.describeMessage(packet.payload);
                String lane = laneName(packet.lane);
                // heldMs is how long the packet waited, from its timestamp to the start of this
                // answer.
                long heldMs = answerStarted - packet.timestamp;
                this.log.log(LogFormat.startBuilder("vehicleState: answering held ", message, " (", lane, " lane, held ").append(heldMs).append(" ms").append(streamContext).append("; ").append(reason).append(")").toString());
                // done counts a packet before handleMessage runs, so a packet whose answer throws
                // is not put back.
                done++;
                this.handleMessage(packet.lane, packet.payload);
            }
            } catch (Throwable e) {
                synchronized (this) {
                    // The packets not yet reached go back to the front of heldMessages in their
                    // original order. For example, with 5 pending and the third failing, done is 3
                    // and packets 4 and 5 are requeued. draining is reset so a later call can
                    // retry, and the exception is rethrown.
                    this.heldMessages.addAll(0, pending.subList(done, pending.size()));
                    this.draining = false;
                }
                throw e;
            }
            // answered counts every packet of the round; the total is logged only once the list is
            // found empty.
            answered += pending.size();
        }
    }

    /**
     * This function marks the vehicleState session as stopped once, interrupting its threads, and hands
     * back whatever was held.
     */
    public final List takeHeld() {
        synchronized (this) {
            // Only the first call stops the threads and takes the list; later calls return null.
            if (!this.stopped) {
                this.stopped = true;
                Thread receiveThread = this.receiveThread;
                if (receiveThread != null) {
                    // Both threads are interrupted and cleared under the session lock.
                    receiveThread.interrupt();
                }
                this.receiveThread = null;
                Thread sendThread = this.sendThread;
                if (sendThread != null) {
                    sendThread.interrupt();
                }
                this.sendThread = null;

                List held = Collections2.toList(this.heldMessages);
                this.heldMessages.clear();
                // Setting drained keeps answerHeldMessages from answering anything after the
                // session stops.
                this.drained = true;

                return held;
            }
        }
        return null;
    }

}
