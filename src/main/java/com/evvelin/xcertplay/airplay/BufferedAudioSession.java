/*
 * Receives buffered audio from one sender over a TCP server socket bound to a free local port. It
 * accepts only connections from the control session's peer address. Frames wait in frames, and
 * frames already handed on (reported as "fed") sit in pendingFrames until requeueFrames puts them
 * back. Playback is paced against a nanosecond clock through outputStartTimestamp, clockBaseNanos
 * and outputSamples, which getBufferedMs, computeSyncTime and onQueueUnderrun share. The lock
 * object guards the queues and the sender socket. close and flushBefore call notifyAll on it, so
 * they must run while that lock is held.
 */
package com.evvelin.xcertplay.airplay;

import com.evvelin.xcertplay.SwitchFunction;
import com.evvelin.xcertplay.SwitchTask;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ContentEquality;
import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.ResultUnwrap;
import unnamed.LogFormat;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * A buffered audio session: the sender connects to a local server socket and its frames are
 * queued for playback.
 */
public final class BufferedAudioSession implements Closeable {

    public final com.evvelin.xcertplay.media.MediaPipeline mediaPlayer;
    public final InetAddress peerAddress;
    public final ServerSocket serverSocket;
    public final int localPort;
    /**
     * A quarter of one 1024-sample frame's duration in milliseconds, never below 1. At 44100 Hz
     * this is 1024000 / 176400 = 5.
     */
    public final long pendingTimestamp;
    /**
     * checkStall treats 0 as "no frame received yet".
     */
    public volatile long lastFrameNanos;
    public boolean stallReported;
    public long emptySince;
    public long stallReportedAt;
    public long sampleThreshold;
    public final int maxBufferBytes;
    public final int minBufferBytes;
    public boolean resyncPending;
    public boolean feeding;
    public volatile String receiverState;
    public long outputSamples;
    public int underrunCount;
    public long lastResetTime;
    public boolean closeStarted;
    public final byte[] encryptionKey;
    public final AudioFormat2 config;
    public final UnaryFunction log;
    public final Task clock;
    public final UnaryFunction ticker;
    public final Task remoteDescriptor;
    public final StreamType outputKey;
    public final AtomicBoolean closeFlag;
    public final AtomicBoolean startedFlag;
    public final Object lock;
    public final ArrayDeque frames;
    public final ArrayDeque pendingFrames;
    public Long flushTimestamp;
    public BigInteger networkTime;
    public Long syncTimestamp;
    public volatile Socket senderSocket;
    /**
     * toTimingMap needs both this and networkTime; until both are set it returns null.
     */
    public Long rtpTimestamp;
    public int rate;
    public long queuedBytes;
    public Long outputStartTimestamp;
    public long clockBaseNanos;
    public long resetCount;
    public volatile boolean closed;

    public BufferedAudioSession(byte[] encryptionKey, AudioFormat2 config, com.evvelin.xcertplay.media.MediaPipeline mediaPlayer, ActionDispatcher log, InetAddress peerAddress) throws IOException {
        NanoClock clockSource = NanoClock.INSTANCE;
        SwitchFunction tickerFunction = new SwitchFunction(21);
        SwitchTask descriptorTask = new SwitchTask(28);
        this.encryptionKey = encryptionKey;
        this.config = config;
        this.mediaPlayer = mediaPlayer;
        this.log = log;
        this.clock = clockSource;
        this.ticker = tickerFunction;
        this.peerAddress = peerAddress;
        this.remoteDescriptor = descriptorTask;
        this.outputKey = new StreamType(config.payloadType, config.audioType);
        this.closeFlag = new AtomicBoolean(false);
        this.startedFlag = new AtomicBoolean(false);
        // Port 0 lets the OS choose a free port, which is published through localPort.
        ServerSocket server = new ServerSocket(0);
        this.serverSocket = server;
        this.localPort = server.getLocalPort();
        this.lock = new Object();
        this.frames = new ArrayDeque<>();
        this.pendingFrames = new ArrayDeque<>();
        // The long arithmetic avoids int overflow, since 120000 × 44100 exceeds the int range. The
        // result is the number of 1024-sample frames in 120 s, and the minimum is the number in 15
        // s. At 44100 Hz these are 5167 and 645.
        this.maxBufferBytes = (int) (120000L * ((long) config.sampleRate) / 1024000L);
        this.minBufferBytes = (int) (15000L * ((long) config.sampleRate) / 1024000L);
        long j = 1024000L / (((long) config.sampleRate) * 4L);
        this.pendingTimestamp = j < 1 ? 1 : j;
        this.receiverState = "connecting";
    }

    /**
     * Blocks on accept until a connection from peerAddress arrives, stores it in senderSocket and
     * returns it. It returns null once closing has begun. If close() closes the server socket
     * during a blocking accept, accept throws, and that exception propagates to the caller.
     */
    public final Socket acceptSender() throws IOException {
        while (!this.closeFlag.get()) {
            Socket accepted = this.serverSocket.accept();
            boolean z;
            // closeFlag is checked again under the lock, so a socket accepted while close runs is
            // closed instead of being stored after close has cleared senderSocket.
            synchronized (this.lock) {
                if (this.closeFlag.get()) {
                    try {
                        accepted.close();
                    } catch (Throwable th) {
                    }
                    return null;
                }
                // A connection from any other address is closed and logged, and the loop goes back
                // to accepting.
                if (!ContentEquality.areEqual(accepted.getInetAddress(), this.peerAddress)) {
                    try {
                        accepted.close();
                    } catch (Throwable th2) {
                    }
                    this.log.invoke("Buffered audio: rejected sender outside the control session");
                    z = false;
                } else {
                    this.senderSocket = accepted;
                    z = true;
                }
            }
            if (z) {
                return accepted;
            }
        }
        return null;
    }

    @Override
    public final void close() {
        // The flag is set and the server socket closed before the lock is taken, so a thread
        // blocked in accept is woken first. closeStarted makes any repeat call a no-op.
        this.closeFlag.set(true);
        try {
            this.serverSocket.close();
        } catch (Throwable th) {
        }
        synchronized (this.lock) {
            if (!this.closeStarted) {
                this.closeStarted = true;
                try {
                    Socket socket = this.senderSocket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Throwable th2) {
                }
                try {
                    this.senderSocket = null;
                    this.frames.clear();
                    this.pendingFrames.clear();
                    this.queuedBytes = 0;
                    this.rate = 0;
                    resetOutput(false);
                } finally {
                    // This finally block runs even if resetOutput throws. It clears the static
                    // reference only when it still points at this session, then sets closed and
                    // wakes every waiter.
                    WeakReference<BufferedAudioSession> reference = ACTIVE_SESSION;
                    if ((reference != null ? reference.get() : null) == this) {
                        ACTIVE_SESSION = null;
                    }
                    this.closed = true;
                    this.lock.notifyAll();
                }
            }
        }
    }

    /**
     * rtpTime is masked to an unsigned 32-bit value, so -1 becomes 4294967295. For example, an NTP
     * value whose high word is 2208988810 gives networkTimeSecs 10, and a fraction word of
     * 0x80000000 (half a second) becomes 0x8000000000000000.
     */
    public final LinkedHashMap toTimingMap() {
        Long l = this.rtpTimestamp;
        if (l != null) {
            long longValue = l.longValue();
            BigInteger ntpTime = this.networkTime;
            if (ntpTime != null) {
                int i = this.rate;
                // NTP seconds become Unix seconds; the 32-bit NTP fraction is widened to 64 bits.
                return Collections2.linkedMapOf(new Pair3[]{new Pair3("rtpTime", Long.valueOf(longValue & 4294967295L)), new Pair3("networkTimeSecs", Long.valueOf(ntpTime.shiftRight(32).longValue() - 2208988800L)), new Pair3("networkTimeFrac", ntpTime.and(BigInteger.valueOf(4294967295L)).shiftLeft(32)), new Pair3("rate", Integer.valueOf(i))});
            }
        }
        return null;
    }

    /**
     * Drops leading frames that fall before flushTimestamp in 32-bit wraparound order. A frame is
     * behind exactly when (frame - flush) masked to 32 bits is at least 2^31. For example, flush
     * 10 and frame 5 give 4294967291, so the frame is dropped. Scanning stops at the first frame
     * that is not behind, so later out-of-order old frames stay. Each dropped payload length is
     * subtracted from queuedBytes.
     */
    public final void flushBefore(long flushTimestamp) {
        this.flushTimestamp = Long.valueOf(flushTimestamp);
        this.syncTimestamp = null;
        this.resyncPending = false;
        while (true) {
            AudioFrame peekFirst = (AudioFrame) this.frames.peekFirst();
            if (peekFirst == null || ((peekFirst.timestamp - flushTimestamp) & 4294967295L) < 2147483648L) {
                break;
            }
            long j = this.queuedBytes;
            AudioFrame removeFirst = (AudioFrame) this.frames.pollFirst();
            this.queuedBytes = j - removeFirst.payload.length;
        }
        this.lock.notifyAll();
    }

    /**
     * Milliseconds of audio written since output started, minus milliseconds elapsed on the clock
     * since clockBaseNanos. A negative value means the output has fallen behind. For example,
     * 88200 samples at 44100 Hz is 2000 ms, and with 1500 ms elapsed the result is 500. The result
     * is 0 before output starts.
     */
    public final long getBufferedMs() {
        if (this.outputStartTimestamp == null) {
            return 0L;
        }
        return ((this.outputSamples * 1000) / ((long) this.config.sampleRate)) - ((((Number) this.clock.compute()).longValue() - this.clockBaseNanos) / 1000000);
    }

    /**
     * Makes two independent reports. The first fires while rate is nonzero and the queue is empty:
     * after 8 s of both an empty queue and no frame (the shorter of the two spans), it logs once,
     * and it re-arms only when the queue refills or rate drops to 0. The second logs once after 3
     * s without a frame; stallReportedAt records the reported frame time and is never reset here.
     * The now argument must come from the same nanosecond clock as lastFrameNanos.
     */
    public final void checkStall(long now) {
        int i = this.rate;
        if (i != 0 && this.frames.isEmpty()) {
            if (this.emptySince == 0) {
                this.emptySince = now;
            }
            long lastFrameNanos = this.lastFrameNanos;
            if (!this.stallReported && lastFrameNanos != 0) {
                long min = Math.min(now - this.emptySince, now - lastFrameNanos);
                if (min >= 8000000000L) {
                    this.stallReported = true;
                    Object descriptor;
                    // The descriptor query may throw; the failure is captured and the message
                    // shows "unknown" instead.
                    try {
                        descriptor = (String) this.remoteDescriptor.compute();
                    } catch (Throwable th) {
                        descriptor = new FailureResult(th);
                    }
                    String says = (String) (ResultUnwrap.exceptionOrNull(descriptor) != null ? "unknown" : descriptor);
                    this.log.invoke("Music: iPhone stopped sending (rate 1, queue empty " + (min / 1000000000) + " s; iPhone says " + says + ")");
                }
            }
        } else {
            this.emptySince = 0L;
            this.stallReported = false;
        }
        if (this.rate != 0 && this.stallReportedAt == 0) {
            long lastFrameNanos2 = this.lastFrameNanos;
            if (lastFrameNanos2 != 0 && now - lastFrameNanos2 >= 3000000000L) {
                this.stallReportedAt = lastFrameNanos2;
                this.log.invoke("Buffered audio: no frame for " + ((now - lastFrameNanos2) / 1000000000) + " s (receiver waiting=" + this.receiverState + ", queued=" + (getQueuedDuration() / 1000) + " s, fed=" + this.pendingFrames.size() + ", connected=" + (this.senderSocket != null) + ")");
            }
        }
    }

    /**
     * Before output starts, or while rate is not positive, this returns the raw rtpTimestamp.
     * Otherwise it adds the samples played to the output start, estimating them from elapsed time
     * less a 400 ms allowance and capping them at outputSamples. For example, at 44100 Hz with
     * 1400 ms elapsed, the estimate is (1400 - 400) × 44100 / 1000 = 44100. If only 30000 samples
     * were written, 30000 is used instead.
     */
    public final Long computeSyncTime() {
        long j;
        Long l = this.outputStartTimestamp;
        if (l == null || this.rate <= 0) {
            return this.rtpTimestamp;
        }
        long longValue = ((Number) this.clock.compute()).longValue() - this.clockBaseNanos;
        j = Math.max(0L, (longValue / 1000000) - 400);
        return Long.valueOf((l + Math.min((j * ((long) this.config.sampleRate)) / 1000, this.outputSamples)) & 4294967295L);
    }

    public final long getQueuedDuration() {
        // Assumes 1024 samples per frame and returns milliseconds. For example, 43 frames at 44100
        // Hz give 44032000 / 44100 = 998.
        return (this.frames.size() * 1024000L) / ((long) this.config.sampleRate);
    }

    public final void onQueueUnderrun(AudioFrame frame) {
        // The deficit is taken before the pacing state is reset, because the reset below changes
        // what getBufferedMs returns.
        long bufferedMs = -getBufferedMs();
        long j = 400;
        this.outputStartTimestamp = frame.timestamp;
        this.clockBaseNanos = ((Number) this.clock.compute()).longValue();
        this.outputSamples = 0L;
        int i = this.underrunCount;
        this.underrunCount = i + 1;
        // Pacing restarts on every underrun, but only the first ten are logged (counts 0 to 9).
        // The logged figure is the deficit minus 400 ms, so a buffered value of -900 logs 500.
        if (i >= 10) {
            return;
        }
        this.log.invoke(LogFormat.wrapBuilder(bufferedMs - j, "Buffered audio: the queue ran dry for about ", " ms; playback goes on paced from here (queued ").append(getQueuedDuration() / 1000).append(" s)").toString());
    }

    /**
     * Every call increments resetCount. The pipeline is touched only if output had started. On a
     * format change the existing player is reset in place: its generation is bumped, its queue
     * cleared, its sequence set to -1, and a new SyncTracker given for the "media" type. Otherwise
     * the stream's output is released. A failure is logged, not thrown, and the pacing fields are
     * always cleared.
     */
    public final void resetOutput(boolean changingFormat) {
        this.resetCount++;
        if (this.outputStartTimestamp != null) {
            com.evvelin.xcertplay.media.MediaPipeline pipeline = this.mediaPlayer;
            StreamType streamType = this.outputKey;
            Object result;
            try {
                if (changingFormat) {
                    com.evvelin.xcertplay.media.AudioPlayer player = (com.evvelin.xcertplay.media.AudioPlayer) pipeline.players.get(streamType);
                    if (player != null) {
                        player.generation.incrementAndGet();
                        player.queue.clear();
                        player.lastSequence = -1;
                        AudioFormat2 format = player.format;
                        player.syncTracker = ContentEquality.areEqual(format.audioType, "media") ? new com.evvelin.xcertplay.media.SyncTracker(format.rtpClockRate) : null;
                    }
                } else {
                    pipeline.releaseOutput(streamType);
                }
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = new FailureResult(th);
            }
            Throwable failure = ResultUnwrap.exceptionOrNull(result);
            if (failure != null) {
                this.log.invoke("Buffered audio: output cleanup failed (" + failure.getClass().getSimpleName() + ")");
            }
        }
        this.outputStartTimestamp = null;
        this.outputSamples = 0L;
    }

    /**
     * Taking from the tail of pendingFrames and pushing onto the head of frames keeps the original
     * order. For example, pending [a, b] and frames [c] become [a, b, c]. queuedBytes is not
     * changed here.
     */
    public final void requeueFrames() {
        while (!this.pendingFrames.isEmpty()) {
            this.frames.addFirst(this.pendingFrames.removeLast());
        }
    }

    /**
     * A weak reference, so this static field does not keep a session reachable by itself; close
     * clears it only when it refers to that session.
     */
    public static volatile WeakReference ACTIVE_SESSION;
}
