package com.evvelin.xcertplay.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.view.Surface;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.airplay.VideoCodec;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.BinaryFunction;
import unnamed.DebugLogger;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Decodes one AirPlay video stream with MediaCodec onto a surface. Frames and codec configs arrive as stages in queue;
 * the DecoderWorker threads feed the codec and render its output. Without a surface the codec renders to a parking
 * surface, so it keeps its state until one is attached.
 */
public final class VideoDecoder implements java.io.Closeable {
    public final int stream;
    public final int width;
    public final int height;
    public final boolean lowLatency;
    public final UnaryFunction events;
    public final DebugLogger logger;
    public final String tag;
    public final UnaryFunction exitCallback;
    public final boolean delayed;
    public final boolean smoothing;
    public final ManagementCommands management;
    public final UnaryFunction softwareLookup;
    public final BinaryFunction configCallback;
    public final VideoDecoderHolder holdTracker;
    public final Task softwareCallback;
    public final UnaryFunction releaseCallback;
    /** Added to a frame's receive time to get the time it is shown. */
    public final long renderDelayNanos;
    public volatile boolean software;
    public volatile boolean preferSoftwareHevc;

    public final CarPlayBridge queue = new CarPlayBridge(12, false);
    public final LinkedBlockingQueue commands = (LinkedBlockingQueue) queue.state;
    public final Thread decodeThread;
    public final Thread workerThread;
    public final Thread outputThread;
    public final Object codecLock = new Object();
    public volatile MediaCodec codec;
    public MediaCodec dequeuingCodec;
    public volatile String codecName;
    public volatile CodecConfig codecConfig;
    public volatile Surface outputSurface;
    public VideoParkingSurface parkingSurface;
    public volatile boolean running = true;
    public volatile Exception outputError;
    public volatile long stageStartNs;
    public volatile String phase = "idle";
    public volatile long callStartedAt;
    public volatile long workerHeldSince;
    public volatile boolean abandoned;
    public volatile long abandonedAt;
    public volatile boolean healthy;
    public volatile long lastSyncRequestNs;
    public final AtomicInteger syncRequestCount = new AtomicInteger();
    public final long startedAt = System.nanoTime();
    public final AtomicLong receivedFrames = new AtomicLong();
    public final AtomicLong receivedBytes = new AtomicLong();
    public final AtomicLong decodedFrames = new AtomicLong();
    public final AtomicLong renderedFrames = new AtomicLong();
    public final AtomicLong droppedFrames = new AtomicLong();
    public final AtomicLong decodeNanos = new AtomicLong();
    public final CountDownLatch released = new CountDownLatch(1);
    public int recoveryAttempts;
    public long lastPtsUs;
    public volatile long lastInputNs;
    public volatile long lastOutputNs;
    public boolean stallWarned;
    public final MediaCodec.BufferInfo drainInfo = new MediaCodec.BufferInfo();

    /** DecoderWorker reaches these parts of the decoder under these names. */
    public final VideoDecoderHolder parkingState;
    public final VideoDecoder backlogGate = this;
    public final VideoDecoder stallDetector = this;
    public final VideoDecoder diagnostics = this;
    public final VideoDecoder syncListener = this;
    public final VideoDecoder stopListener = this;

    public VideoDecoder(int stream, Surface surface, int width, int height, boolean lowLatency, UnaryFunction events, DebugLogger logger,
            String tag, long startDelayNanos, UnaryFunction exitCallback, int bufferFrames, boolean realtime, boolean separateOutput,
            boolean delayed, boolean smoothing, ManagementCommands management, boolean software, UnaryFunction softwareLookup,
            BinaryFunction configCallback, VideoDecoderHolder holder, Task softwareCallback, UnaryFunction releaseCallback) {
        this.stream = stream;
        this.outputSurface = surface;
        this.width = width;
        this.height = height;
        this.lowLatency = lowLatency;
        this.events = events;
        this.logger = logger;
        this.tag = tag;
        this.exitCallback = exitCallback;
        this.delayed = delayed;
        this.smoothing = smoothing;
        this.management = management;
        this.software = software;
        this.preferSoftwareHevc = software;
        this.softwareLookup = softwareLookup;
        this.configCallback = configCallback;
        this.holdTracker = holder;
        this.parkingState = holder;
        this.softwareCallback = softwareCallback;
        this.releaseCallback = releaseCallback;
        // Buffered frames hold the picture back by one 60 fps frame interval each.
        this.renderDelayNanos = startDelayNanos + bufferFrames * 16_666_667L;
        String name = "coastplay-video-" + stream + (tag != null ? "-mirror" : "");
        this.decodeThread = new Thread(new DecoderTask(this, realtime), name);
        this.workerThread = this.decodeThread;
        this.outputThread = separateOutput ? new Thread(new DecoderWorker(1, this), name + "-output") : null;
    }

    /** Runs the input loop, at audio-like priority when the settings ask for realtime video. */
    public static final class DecoderTask implements Runnable {
        public final VideoDecoder decoder;
        public final boolean realtime;

        public DecoderTask(VideoDecoder decoder, boolean realtime) {
            this.decoder = decoder;
            this.realtime = realtime;
        }

        @Override
        public final void run() {
            if (this.realtime) {
                try {
                    Process.setThreadPriority(-8);
                } catch (Throwable ignored) {
                }
            }
            new DecoderWorker(0, this.decoder).run();
        }
    }

    // ---- stages from the stream

    public final void write(byte[] data, long senderNanos, long arrivalNanos) {
        this.receivedFrames.incrementAndGet();
        this.receivedBytes.addAndGet(data.length);
        this.queue.enqueue(new Frame(data, senderNanos, arrivalNanos));
    }

    public final void configure(VideoCodec codec, byte[] config) {
        this.queue.enqueue(new CodecConfig(codec, config));
    }

    // ---- the input thread

    public final void configure(CodecConfig config) throws Exception {
        if (config.equals(this.codecConfig) && this.codec != null) {
            return;
        }
        this.codecConfig = config;
        this.configCallback.invoke(config.codec, config.codecData);
        report("codec config " + config.codec + " configBytes=" + config.codecData.length + (this.tag != null ? this.tag : ""));
        restartCodec();
    }

    /** A monotonic presentation time in microseconds from the frame's receive time. */
    public final long presentationTimeUs(Frame frame) {
        long pts = Math.max(frame.receivedNs / 1000L, this.lastPtsUs + 1L);
        this.lastPtsUs = pts;
        return pts;
    }

    /** A timestamp in microseconds handed in from outside, kept monotonic like presentationTimeUs. */
    public final Long handleTimestamp(long timestampUs) {
        this.lastPtsUs = Math.max(timestampUs, this.lastPtsUs + 1L);
        return this.lastPtsUs;
    }

    public final void queueInput(byte[] nalus, long receivedNs, long ptsUs) {
        MediaCodec current = this.codec;
        long now = System.nanoTime();
        if (current == null) {
            this.droppedFrames.incrementAndGet();
            return;
        }
        int index = (Integer) this.management.run(this, "queue-input", () -> current.dequeueInputBuffer(10_000L));
        if (index < 0) {
            this.droppedFrames.incrementAndGet();
            return;
        }
        ByteBuffer buffer = current.getInputBuffer(index);
        byte[] annexB = toAnnexB(nalus);
        if (buffer == null || buffer.capacity() < annexB.length) {
            current.queueInputBuffer(index, 0, 0, ptsUs, 0);
            this.droppedFrames.incrementAndGet();
            return;
        }
        buffer.clear();
        buffer.put(annexB);
        this.management.run(this, "queue-input", () -> {
            current.queueInputBuffer(index, 0, annexB.length, ptsUs, 0);
            return null;
        });
        this.lastInputNs = now;
        this.decodeNanos.addAndGet(System.nanoTime() - now);
    }

    /** Renders to the given surface from now on; null parks the codec on the parking surface. */
    public final void applyParameterUpdate(Object value) {
        Surface surface = (Surface) value;
        this.outputSurface = surface;
        MediaCodec current = this.codec;
        if (current == null) {
            this.parkingState.parked = surface == null;
            return;
        }
        Surface target = surface != null ? surface : parkingSurface().surface;
        try {
            this.management.run(this, "set-surface", () -> {
                current.setOutputSurface(target);
                return null;
            });
            this.parkingState.parked = surface == null;
        } catch (RuntimeException e) {
            // The input loop restarts the codec on the new surface while it counts as parked.
            this.parkingState.parked = true;
            report("surface change failed: " + e);
        }
    }

    public final void detachSurface(SurfaceRequest request) {
        applyParameterUpdate(null);
        request.onRenderState(this.codec != null ? RenderState.PARKED : RenderState.NOT_RENDERING);
    }

    /** Drops the frames waiting at the head of the queue; the codec goes on and recovers at the next keyframe. */
    public final void requestReset(String reason) {
        report("decoder reset: " + reason);
        this.droppedFrames.addAndGet(this.queue.summarizeMediaQueue().pendingFrames);
        this.queue.discardQueuedFrames();
    }

    /** Drops the codec and, once a config is known, makes a new one for the current surface. */
    public final void restartCodec() throws Exception {
        dropCodec();
        CodecConfig config = this.codecConfig;
        if (config == null || !this.running) {
            return;
        }
        if (!this.holdTracker.acquire(this)) {
            return;
        }
        String mime = config.codec == VideoCodec.H265 ? "video/hevc" : "video/avc";
        MediaCodec created = null;
        try {
            String softwareName = this.software ? (String) this.softwareLookup.invoke(mime) : null;
            created = (MediaCodec) this.management.run(this, "create", softwareName != null
                    ? () -> createByName(softwareName) : new SwitchedTask(0, this, mime));
            MediaCodec made = created;
            MediaFormat format = MediaFormat.createVideoFormat(mime, Math.max(this.width, 16), Math.max(this.height, 16));
            addCodecData(format, config);
            if (this.lowLatency && Build.VERSION.SDK_INT >= 30) {
                format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            }
            Surface surface = this.outputSurface;
            Surface target = surface != null ? surface : parkingSurface().surface;
            this.management.run(this, "configure", () -> {
                made.configure(format, target, null, 0);
                return null;
            });
            this.management.run(this, "start", () -> {
                made.start();
                return null;
            });
            this.codecName = made.getName();
            this.parkingState.parked = surface == null;
            this.phase = "decoding";
            synchronized (this.codecLock) {
                this.codec = made;
                this.codecLock.notifyAll();
            }
            report("decoder " + this.codecName + " started " + this.width + "x" + this.height + (this.software ? " software" : "")
                    + (surface == null ? " parked" : ""));
        } catch (Exception e) {
            if (created != null) {
                try {
                    created.release();
                } catch (Throwable ignored) {
                }
            }
            this.holdTracker.release(this);
            throw e;
        }
    }

    public final void drainOutput(MediaCodec current) {
        while (true) {
            int index = current.dequeueOutputBuffer(this.drainInfo, 0L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
            handleOutputBuffer(current, index, this.drainInfo);
        }
    }

    public final void handleOutputBuffer(MediaCodec current, int index, MediaCodec.BufferInfo info) {
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            report("output format " + current.getOutputFormat());
            return;
        }
        if (index < 0) {
            return;
        }
        if (this.delayed || this.smoothing) {
            // The platform shows the frame at this System.nanoTime() instant.
            current.releaseOutputBuffer(index, info.presentationTimeUs * 1000L + this.renderDelayNanos);
        } else {
            current.releaseOutputBuffer(index, true);
        }
        this.decodedFrames.incrementAndGet();
        if (!this.parkingState.parked) {
            this.renderedFrames.incrementAndGet();
        }
        this.lastOutputNs = System.nanoTime();
        this.stallWarned = false;
        this.healthy = true;
        this.recoveryAttempts = 0;
    }

    /** A failed stage: a fresh codec twice, then the software decoder, then holding until a new config arrives. */
    public final void onStageError(String stage, Exception error) {
        this.healthy = false;
        Log.w("xcertplay-usb", "video stage " + stage + " failed stream=" + this.stream, error);
        report("stage " + stage + " failed: " + error);
        CodecConfig config = this.codecConfig;
        VideoCodec videoCodec = config != null ? config.codec : VideoCodec.H264;
        try {
            int attempt = ++this.recoveryAttempts;
            if (attempt <= 2) {
                this.events.invoke(new DecoderEvent(DecoderRecoveryState.RECREATE, videoCodec, this.software, attempt));
                restartCodec();
                return;
            }
            String mime = videoCodec == VideoCodec.H265 ? "video/hevc" : "video/avc";
            if (!this.software && this.tag == null && this.softwareLookup.invoke(mime) != null) {
                this.software = true;
                this.recoveryAttempts = 0;
                this.softwareCallback.invoke();
                this.events.invoke(new DecoderEvent(DecoderRecoveryState.SOFTWARE, videoCodec, true, 0));
                restartCodec();
                return;
            }
        } catch (Exception again) {
            report("recovery failed: " + again);
        }
        this.events.invoke(new DecoderEvent(DecoderRecoveryState.HOLD, videoCodec, this.software, 0));
        try {
            dropCodec();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.codecConfig = null;
    }

    public final void reportFatal(String where, Throwable error) {
        Log.e("xcertplay-usb", "video decoder failed " + where + " stream=" + this.stream, error);
        report("decoder failed " + where + ": " + error);
        this.running = false;
    }

    /** Runs when the input loop ends: the codec goes and the stream's slot is free again. */
    public final void releaseCodec() {
        try {
            dropCodec();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.holdTracker.release(this);
        this.released.countDown();
        try {
            this.releaseCallback.invoke(this);
        } catch (Throwable ignored) {
        }
    }

    /** Takes the codec away from the output thread, then stops and releases it. */
    public final void dropCodec() throws InterruptedException {
        MediaCodec old;
        synchronized (this.codecLock) {
            old = this.codec;
            this.codec = null;
            while (old != null && this.dequeuingCodec == old) {
                this.codecLock.wait(20L);
            }
        }
        if (old == null) {
            return;
        }
        try {
            this.management.run(this, "stop", () -> {
                old.stop();
                return null;
            });
        } catch (RuntimeException ignored) {
            // A codec in the error state cannot stop; it is still released.
        }
        try {
            this.management.run(this, "release", () -> {
                old.release();
                return null;
            });
        } catch (RuntimeException ignored) {
        }
        this.holdTracker.release(this);
        this.phase = "idle";
    }

    public static void joinQuietly(Thread thread) {
        try {
            thread.join(1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- the parts the worker reaches through backlogGate, stallDetector, diagnostics and the listeners

    /** True when the frame waited over a second with more than 30 frames queued behind it. */
    public final boolean shouldReset(long now, long receivedNs, int pendingFrames, Long newestPendingReceivedNs) {
        return now - receivedNs > 1_000_000_000L && pendingFrames > 30;
    }

    /** A warning, once, when the codec takes input but gives no picture for 3 s. */
    public final String pollWarning() {
        long now = System.nanoTime();
        long lastOut = Math.max(this.lastOutputNs, this.startedAt);
        if (this.stallWarned || this.codec == null || this.lastInputNs == 0L || now - this.lastInputNs > 1_000_000_000L
                || now - lastOut < 3_000_000_000L) {
            return null;
        }
        this.stallWarned = true;
        return "no decoder output for " + (now - lastOut) / 1_000_000L + " ms while frames arrive";
    }

    public final void report(String message) {
        this.logger.log(message);
        try {
            this.events.invoke(message);
        } catch (Throwable ignored) {
        }
    }

    /** The pipeline asked the iPhone for a keyframe; the decoder takes it as it comes. */
    public final void onSyncRequested() {
        report("keyframe requested (" + this.syncRequestCount.get() + ")");
    }

    public final void onDecoderStopped(VideoDecoder decoder) {
        this.exitCallback.invoke(decoder);
    }

    // ---- the pipeline's side

    /** Stops the decoder; its thread releases the codec when it leaves the current call. */
    public final void close() {
        this.running = false;
        synchronized (this.codecLock) {
            this.codecLock.notifyAll();
        }
    }

    /** Waits until the codec is released or System.nanoTime() reaches deadline. */
    public final Boolean awaitRelease(long deadline) {
        try {
            return this.released.await(Math.max(0L, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Boolean.FALSE;
        }
    }

    // ---- helpers

    public final VideoParkingSurface parkingSurface() {
        if (this.parkingSurface == null) {
            this.parkingSurface = new VideoParkingSurface(this.width, this.height);
        }
        return this.parkingSurface;
    }

    public static MediaCodec createByName(String name) {
        try {
            return MediaCodec.createByCodecName(name);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("no codec " + name, e);
        }
    }

    /** Four-byte length prefixes become Annex B start codes, as MediaCodec wants them. */
    public static byte[] toAnnexB(byte[] nalus) {
        byte[] out = nalus.clone();
        int offset = 0;
        while (offset + 4 <= out.length) {
            int size = AmbientMediaUtils.readInt32(offset, out);
            if (size <= 0 || offset + 4 + size > out.length) {
                // Already Annex B, or not length-prefixed: left as it came.
                return offset == 0 ? nalus : out;
            }
            System.arraycopy(AmbientMediaUtils.NAL_START_CODE, 0, out, offset, 4);
            offset += 4 + size;
        }
        return out;
    }

    /** Parameter sets from the avcC or hvcC record of the config, as csd buffers with start codes. */
    public static void addCodecData(MediaFormat format, CodecConfig config) {
        byte[] data = config.codecData;
        java.io.ByteArrayOutputStream csd0 = new java.io.ByteArrayOutputStream();
        java.io.ByteArrayOutputStream csd1 = new java.io.ByteArrayOutputStream();
        try {
            if (config.codec == VideoCodec.H265) {
                int offset = 22;
                int arrays = data[offset++] & 0xff;
                for (int i = 0; i < arrays && offset + 3 <= data.length; i++) {
                    int count = (data[offset + 1] & 0xff) << 8 | data[offset + 2] & 0xff;
                    offset += 3;
                    for (byte[] unit : AmbientMediaUtils.splitNalUnits(data, offset, count)) {
                        csd0.write(AmbientMediaUtils.NAL_START_CODE);
                        csd0.write(unit);
                        offset += 2 + unit.length;
                    }
                }
            } else {
                int offset = 5;
                int spsCount = data[offset++] & 0x1f;
                for (byte[] unit : AmbientMediaUtils.splitNalUnits(data, offset, spsCount)) {
                    csd0.write(AmbientMediaUtils.NAL_START_CODE);
                    csd0.write(unit);
                    offset += 2 + unit.length;
                }
                int ppsCount = offset < data.length ? data[offset++] & 0xff : 0;
                for (byte[] unit : AmbientMediaUtils.splitNalUnits(data, offset, ppsCount)) {
                    csd1.write(AmbientMediaUtils.NAL_START_CODE);
                    csd1.write(unit);
                }
            }
        } catch (java.io.IOException | RuntimeException e) {
            // A config that is not an avcC/hvcC record is handed over as it came.
            csd0.reset();
            csd1.reset();
            csd0.write(data, 0, data.length);
        }
        format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0.toByteArray()));
        if (csd1.size() > 0) {
            format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1.toByteArray()));
        }
    }
}
