/*
 * Runs the media side of a streaming session: one video decoder per stream id plus mirror decoders
 * for extra surfaces, one audio player per StreamType fed by onAudioPacket, microphones, the
 * phone-call audio mode, Bluetooth SCO routing and media ducking during navigation prompts.
 * Decoders, surfaces, releasingDecoders and the closed flag are guarded by decoderLock, and the
 * mirror maps by mirrorLock, which is taken inside decoderLock wherever both are held. Audio
 * players are created, replaced and removed under the pipeline's own monitor. A single-thread
 * scheduler runs a StatsPoll task every 250 ms, and checkStalls abandons a hung main-stream
 * decoder, then retries it, moves it to software or gives up, and may queue a media restart on
 * restartExecutor. close() tears everything down once and must come before observeVideoRelease,
 * which reports when the decoders have all gone.
 */
package com.evvelin.xcertplay.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.DispatchTask;
import com.evvelin.xcertplay.ContextTask;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.BluetoothScoRouter;
import com.evvelin.xcertplay.TaskRunner;
import com.evvelin.xcertplay.HostActivityAction;
import com.evvelin.xcertplay.StateUpdateRunnable;
import com.evvelin.xcertplay.SurfaceCallback;
import com.evvelin.xcertplay.SurfaceRegistry;
import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.airplay.SessionListener;
import com.evvelin.xcertplay.hud.ClockSource;
import com.evvelin.xcertplay.hud.HeadUnitAudio;
import com.evvelin.xcertplay.hud.HeadUnitAudioProbe;
import com.evvelin.xcertplay.airplay.StreamType;
import com.evvelin.xcertplay.airplay.AudioFormat2;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.VideoCodec;
import com.evvelin.xcertplay.airplay.MicrophoneConfig;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.telecom.TelecomSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionRunnable;
import unnamed.Unreachable;
import unnamed.FailureResult;
import unnamed.Collections2;
import unnamed.Lazy;
import unnamed.MediaActiveCallback;
import unnamed.MicrophoneFactory;
import unnamed.MathUtils;
import unnamed.EmptyIterable;
import unnamed.ContentEquality;
import unnamed.Pair3;
import unnamed.Provider;
import unnamed.StreamTask;
import unnamed.Task;
import unnamed.LogFormat;
import unnamed.UnaryFunction;
import unnamed.NoWhenBranchMatchedException;
import unnamed.DebugLogger;
import unnamed.DecoderEventCallback;
import unnamed.DecoderConfigCallback;
import unnamed.DecoderReleaseCallback;
import unnamed.ReleaseTask;

/**
 * Implements SurfaceCallback so that surfaces published by name become mirror targets, handled in
 * onSurfaceChanged.
 */
public final class MediaPipeline implements SurfaceCallback {
    public final int videoWidth;
    public final int videoHeight;
    public final boolean videoLowLatency;
    public final boolean audioLowLatency;
    public final boolean useAudioFocus;
    public final int timeoutMillis;
    public final int audioBufferMillis;
    public final int audioLatencyMillis;
    public final UnaryFunction eventLog;
    public final UnaryFunction mediaActiveCallback;
    public final boolean telecomFallbackEnabled;
    public final boolean enhancedTelephonyAudio;
    public final Task loudspeakerPreference;
    public final Task carMicrophonePreference;
    public final int videoDelayMillis;
    public final int videoBufferFrames;
    public final boolean videoRealtimePriority;
    public final boolean mainStreamSmoothing;
    public final boolean watchdogEnabled;
    public final DecodeSource decodeSource;
    /**
     * Per audio stream, the FallbackConnection made for a telephony player when
     * telecomFallbackEnabled is set and TelecomSupport is unavailable. The entry goes away when
     * the player is replaced, stopped or released.
     */
    public final ConcurrentHashMap fallbackConnections;
    public final Context appContext;
    /**
     * Token taken from MediaLampSync.sequence at construction, or 0 when there is no application
     * context; close() hands it back to MediaLampSync.startSession.
     */
    public final long lampToken;
    public final AudioManager audioManager;
    /**
     * Non-null only when an AudioManager exists and decodeSource is CAR.
     */
    public final BluetoothScoRouter scoRouter;
    public final Lazy lazyResource;
    public final ConcurrentHashMap microphoneSessions;
    public final AudioSink audioSink;
    public final AudioFocusController focusController;
    /**
     * Linear volume for media tracks while ducked. It starts at 0.25, is recomputed from the
     * ducking level each time a prompt starts, and is set to 1.0 when the prompt ends.
     */
    public volatile float duckGain;
    public final Lazy duckHandler;
    public final Object activeVideoLock;
    /**
     * Video stream ids currently marked active by setVideoStreamActive, guarded by
     * activeVideoLock.
     */
    public final LinkedHashSet activeVideoStreams;
    public volatile Provider videoStreamListener;
    /**
     * Current output surface per video stream id. It is read when a decoder is built and pushed to
     * a live decoder as a SurfaceChange.
     */
    public final ConcurrentHashMap surfaces;
    /**
     * At most one live decoder per video stream id, written under decoderLock. A decoder leaves
     * this map when the watchdog abandons it, when it is released and when the pipeline closes.
     */
    public final ConcurrentHashMap decoders;
    public final Object decoderLock;
    /**
     * Set once by close() under decoderLock; the video entry points that check it return early
     * afterwards.
     */
    public boolean closed;
    /**
     * Listeners from observeVideoRelease that wait for every decoder to finish releasing after
     * close().
     */
    public final ArrayList releaseObservers;
    /**
     * Decoders closed through releaseDecoder or close() that may still be releasing their codec;
     * awaitReleases waits on these.
     */
    public final ConcurrentHashMap.KeySetView releasingDecoders;
    public final long releaseTimeoutNanos;
    public final long releasePollNanos;
    /**
     * Audio streams now playing media; mediaActiveCallback fires only when this set goes from
     * empty to non-empty or back.
     */
    public final LinkedHashSet activeMediaStreams;
    public final ConcurrentHashMap audioPlayers;
    /**
     * Priority for audio playback threads, kept within -20..0, the Android process priority range
     * in which lower numbers are more urgent.
     */
    public volatile int audioThreadPriority;
    public final ConcurrentHashMap microphones;
    public final Object audioModeLock;
    /**
     * The stream that switched the AudioManager into communication mode. Only that stream, or a
     * restore with a null stream, switches it back. Guarded by audioModeLock.
     */
    public StreamType audioModeOwner;
    /**
     * Routing state returned when the loudspeaker was chosen; its restoreAction runs before the
     * mode is reset.
     */
    public AudioModeState audioModeState;
    public boolean loudspeakerOn;
    /**
     * Video codec per stream, known separately from a codec config; used as the fallback when
     * codecConfigs has no entry.
     */
    public final ConcurrentHashMap streamCodecs;
    public final ConcurrentHashMap streamStates;
    public final ConcurrentHashMap streamLogs;
    /**
     * True while a media restart is queued, so scheduleMediaRestart submits at most one at a time.
     */
    public final AtomicBoolean restartPending;
    public final Object mirrorLock;
    /**
     * Mirror target surfaces keyed by Pair3(stream, key); guarded by mirrorLock.
     */
    public final HashMap mirrorSurfaces;
    /**
     * Mirror decoders under the same keys as mirrorSurfaces, created lazily by decodersForMirrors.
     */
    public final HashMap mirrorDecoders;
    /**
     * Per stream, a Pair3 of the VideoCodec and the codec config bytes. ensureDecoder applies it
     * to every new decoder, so a replacement decoder is configured without waiting for a new
     * config.
     */
    public final ConcurrentHashMap codecConfigs;
    public final ExecutorService restartExecutor;
    public final ManagementCommands managementCommands;
    /**
     * Three seconds: a main-stream decoder call that has run at least this long counts as stuck.
     */
    public final long stallTimeoutNanos;
    public final SoftwareVideoDecoderLookup softwareDecoderLookup;
    /**
     * Per-stream watchdog bookkeeping: how often the decoder was abandoned, how many fresh-codec
     * retries are allowed and whether software fallback is allowed.
     */
    public final ConcurrentHashMap codecStates;
    public final ClockSource clockSource;
    /**
     * One VideoDecoderHolder per untagged stream, shared by every decoder built for that stream
     * during the session; mirror decoders each get a new one.
     */
    public final ConcurrentHashMap decoderHolders;
    /**
     * Streams the watchdog moved to a software decoder; createDecoder asks for software decoding
     * for their untagged decoders.
     */
    public final ConcurrentHashMap.KeySetView softwareStreams;
    /**
     * Streams on which the watchdog gave up; mainRecoveryStatus reports GAVE_UP once stream 110 is
     * in this set.
     */
    public final ConcurrentHashMap.KeySetView gaveUpStreams;
    public volatile String pendingDecoderName;
    public volatile boolean pendingSoftware;
    /**
     * Read by checkStalls and mainRecoveryStatus to tell a hang that follows a media-services
     * restart from a first hang.
     */
    public volatile boolean mediaRestarted;
    public final ConcurrentHashMap.KeySetView recoveredStreams;
    /**
     * Decoders whose threads were left running after a stall; these threads are not joined.
     */
    public final ConcurrentHashMap.KeySetView abandonedDecoders;
    /**
     * Streams whose first frame has been logged. Turning a stream off clears its entry, so the
     * next session logs again.
     */
    public final ConcurrentHashMap.KeySetView firstFrameLogged;
    /**
     * Receives one VideoDecoderStuck for each watchdog action; any exception it throws is
     * swallowed.
     */
    public volatile UnaryFunction stuckListener;
    public volatile UnaryFunction recoveryListener;
    /**
     * Single thread that runs StatsPoll every 250 ms, the first run after 250 ms; close() stops it
     * with shutdownNow.
     */
    public final ScheduledExecutorService watchdogExecutor;
    public volatile boolean telephonyActive;
    /**
     * Whether a navigation prompt is ducking media right now; audioPlayerFor applies it to players
     * created during a prompt.
     */
    public volatile boolean audioDucked;

    /**
     * Stores the settings, reserves a lamp token, builds the audio sink, the focus controller and
     * all maps and sets, and starts the periodic poll, so the poll thread is already running when
     * the constructor returns.
     */
    public MediaPipeline(int videoWidth, int videoHeight, boolean videoLowLatency, boolean audioLowLatency, boolean useAudioFocus, boolean audioSinkEnabled, int timeoutMillis, int audioBufferMillis, int threadPriority, CarPlayHostActivity activity, int ignored, Provider videoStreamListener, int audioLatencyMillis, UnaryFunction eventLog, MediaActiveCallback mediaActiveCallback, boolean telecomFallbackEnabled, boolean enhancedTelephonyAudio, HostActivityAction loudspeakerPreference, HostActivityAction carMicrophonePreference, int videoDelayMillis, int videoBufferFrames, boolean videoRealtimePriority, boolean mainStreamSmoothing, boolean navigationFocus, DecodeSource decodeSource) {
        // Throws a NullPointerException at once when decodeSource is null.
        decodeSource.getClass();
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoLowLatency = videoLowLatency;
        this.audioLowLatency = audioLowLatency;
        this.useAudioFocus = useAudioFocus;
        this.timeoutMillis = timeoutMillis;
        this.audioBufferMillis = audioBufferMillis;
        this.audioLatencyMillis = audioLatencyMillis;
        this.eventLog = eventLog;
        this.mediaActiveCallback = mediaActiveCallback;
        this.telecomFallbackEnabled = telecomFallbackEnabled;
        this.enhancedTelephonyAudio = enhancedTelephonyAudio;
        this.loudspeakerPreference = loudspeakerPreference;
        this.carMicrophonePreference = carMicrophonePreference;
        this.videoDelayMillis = videoDelayMillis;
        this.videoBufferFrames = videoBufferFrames;
        this.videoRealtimePriority = videoRealtimePriority;
        this.mainStreamSmoothing = mainStreamSmoothing;
        this.watchdogEnabled = true;
        this.decodeSource = decodeSource;
        this.fallbackConnections = new ConcurrentHashMap();
        this.appContext = activity.getApplicationContext();
        long token;
        // Under the MediaLampSync lock, a new sequence value becomes stopToken, startToken is
        // cleared and a ContextTask carrying the token is queued on the worker. Without a context
        // the token stays 0 and nothing is queued.
        synchronized (MediaLampSync.INSTANCE) {
            token = 0L;
            if (this.appContext != null) {
                token = MediaLampSync.sequence.incrementAndGet();
                MediaLampSync.stopToken.set(token);
                MediaLampSync.startToken.set(0L);
                MediaLampSync.worker.execute(new ContextTask(this.appContext, token, 2));
            }
        }
        this.lampToken = token;
        BluetoothScoRouter router = null;
        AudioManager systemService;
        if (this.appContext != null) {
            systemService = this.appContext.getSystemService(AudioManager.class);
        } else {
            systemService = null;
        }
        this.audioManager = systemService;
        // systemService is reused as a flag here: it is cleared unless decodeSource is CAR, so the
        // SCO router exists only for a car source that has an AudioManager.
        if (this.audioManager != null) {
            if (decodeSource != DecodeSource.CAR) {
                systemService = null;
            }
            if (systemService != null) {
                router = new BluetoothScoRouter(new CarPlayBridge(systemService));
            }
        }
        this.scoRouter = router;
        ClockSource lazyFactory = new ClockSource(7);

        this.lazyResource = new Lazy(lazyFactory);
        this.microphoneSessions = new ConcurrentHashMap();
        this.audioSink = new AudioSink(this.appContext, useAudioFocus, audioSinkEnabled, eventLog);
        this.focusController = new AudioFocusController(this.appContext, navigationFocus, useAudioFocus, new DispatchTask(11, this), eventLog);
        // Starting ducking gain, used only until the first prompt computes a level.
        this.duckGain = 0.25F;
        ClockSource handlerFactory = new ClockSource(8);

        this.duckHandler = new Lazy(handlerFactory);
        this.activeVideoLock = new Object();
        this.activeVideoStreams = new LinkedHashSet();
        this.videoStreamListener = videoStreamListener;
        this.surfaces = new ConcurrentHashMap();
        this.decoders = new ConcurrentHashMap();
        this.decoderLock = new Object();
        this.releaseObservers = new ArrayList();
        this.releasingDecoders = ConcurrentHashMap.newKeySet();
        // Two seconds and half a second, expressed in nanoseconds.
        this.releaseTimeoutNanos = 2000000000L;
        this.releasePollNanos = 500000000L;
        this.activeMediaStreams = new LinkedHashSet();
        this.audioPlayers = new ConcurrentHashMap();
        // Clamped to -20..0, so 5 becomes 0 and -30 becomes -20.
        this.audioThreadPriority = MathUtils.clamp(threadPriority, -20, 0);
        this.microphones = new ConcurrentHashMap();
        this.audioModeLock = new Object();
        this.streamCodecs = new ConcurrentHashMap();
        this.streamStates = new ConcurrentHashMap();
        this.streamLogs = new ConcurrentHashMap();
        this.restartPending = new AtomicBoolean(false);
        this.mirrorLock = new Object();
        this.mirrorSurfaces = new HashMap();
        this.mirrorDecoders = new HashMap();
        this.codecConfigs = new ConcurrentHashMap();
        // A single thread, so restarts and keyframe requests run one after another in the order
        // they were submitted.
        this.restartExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(21));
        this.managementCommands = ManagementCommands.INSTANCE;
        this.stallTimeoutNanos = 3000000000L;
        this.softwareDecoderLookup = SoftwareVideoDecoderLookup.INSTANCE;
        this.codecStates = new ConcurrentHashMap();
        this.clockSource = new ClockSource(9);
        this.decoderHolders = new ConcurrentHashMap();
        this.softwareStreams = ConcurrentHashMap.newKeySet();
        this.gaveUpStreams = ConcurrentHashMap.newKeySet();
        this.recoveredStreams = ConcurrentHashMap.newKeySet();
        this.abandonedDecoders = ConcurrentHashMap.newKeySet();
        this.firstFrameLogged = ConcurrentHashMap.newKeySet();
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(22));
        // With a fixed delay, each run starts 250 ms after the previous run ends, so a slow run
        // pushes the next one back and runs never overlap.
        service.scheduleWithFixedDelay(new StatsPoll(this, 1), 250L, 250L, TimeUnit.MILLISECONDS);
        this.watchdogExecutor = service;

        // The second set of names below refers to these same objects, so a change made through one
        // name is seen through the other.
        this.lock = this.decoderLock;
        this.entries = this.decoders;
        this.activeKeys = this.releasingDecoders;
        this.pending = this.releaseObservers;
        this.players = this.audioPlayers;
        this.streamLoggers = this.streamLogs;
        this.statusCallbacks = this.streamLogs;
        this.bypassedStreams = this.gaveUpStreams;
        this.stalledStreams = this.gaveUpStreams;
        this.failedStreams = this.softwareStreams;
        this.unresolvedIds = this.softwareStreams;
        this.pendingRequests = this.streamStates;
        this.pendingRoutes = this.microphoneSessions;
        this.executor = this.lazyResource;
        this.source = decodeSource;
        this.width = videoWidth;
        this.height = videoHeight;
    }

    /**
     * Builds a VideoDecoder for a stream without registering it. Bit 4 of defaultsMask discards
     * mirrorTag, which yields an untagged main decoder, and bit 8 starts its threads before
     * returning. ensureDecoder passes 4 and starts the threads itself after configuring;
     * decodersForMirrors passes 8 with a tag.
     */
    public static VideoDecoder createDecoder(MediaPipeline pipeline, int stream, Surface surface, String mirrorTag, int defaultsMask) {
        String tag;
        boolean start = false;
        if ((defaultsMask & 4) != 0) {
            tag = null;
        } else {
            tag = mirrorTag;
        }
        if ((defaultsMask & 8) != 0) {
            start = true;
        }
        ClockSource clockSource = pipeline.clockSource;
        int delayMillis = pipeline.videoDelayMillis;
        int width = pipeline.videoWidth;
        int height = pipeline.videoHeight;
        boolean lowLatency = pipeline.videoLowLatency;
        ActionDispatcher exitCallback = new ActionDispatcher(1, pipeline, MediaPipeline.class, "onVideoDecoderExit", "onVideoDecoderExit(Lcom/evvelin/xcertplay/media/VideoDecoder;)V", 0, 11);
        long startDelayNanos;
        // The start delay applies only to the untagged stream 110: videoDelayMillis 80 gives
        // 80,000,000 ns, while mirrors and other streams start at once.
        if (stream == 110 && tag == null) {
            startDelayNanos = delayMillis * 1000000L;
        } else {
            startDelayNanos = 0L;
        }
        int bufferFrames = pipeline.videoBufferFrames;
        // Buffered frames likewise apply only to untagged stream 110, and only when the setting is
        // positive; every other case uses 0.
        if (stream != 110 || tag != null || bufferFrames <= 0) {
            bufferFrames = 0;
        }
        boolean realtime = pipeline.videoRealtimePriority;
        boolean delayed;
        if (stream == 110 && tag == null && delayMillis > 0) {
            delayed = true;
        } else {
            delayed = false;
        }
        boolean smoothing;
        // Smoothing needs both the setting and an untagged stream 110.
        if (pipeline.mainStreamSmoothing && stream == 110 && tag == null) {
            smoothing = true;
        } else {
            smoothing = false;
        }
        ManagementCommands commands = pipeline.managementCommands;
        // Software decoding is requested only for untagged decoders of a stream that the watchdog
        // placed in softwareStreams.
        boolean software = tag == null && pipeline.softwareStreams.contains(stream);
        SoftwareVideoDecoderLookup lookup = pipeline.softwareDecoderLookup;
        VideoDecoderHolder holder;
        // putIfAbsent keeps one holder per stream even when two threads race here; the thread that
        // loses adopts the winner's holder.
        if (tag == null) {
            ConcurrentHashMap holders = pipeline.decoderHolders;
            Integer integer = stream;
            Object existing = holders.get(integer);
            if (existing == null) {
                clockSource.getClass();
                VideoDecoderHolder created = new VideoDecoderHolder();
                existing = holders.putIfAbsent(integer, created);
                if (existing == null) {
                    existing = created;
                }
            }
            holder = (VideoDecoderHolder) existing;
        } else {
            clockSource.getClass();
            holder = new VideoDecoderHolder();
        }
        // The callbacks carry the pipeline, the stream and the tag, so events from this decoder
        // reach the pipeline's per-stream handling; the exit callback targets onVideoDecoderExit.
        VideoDecoder decoder = new VideoDecoder(stream, surface, width, height, lowLatency, new DecoderEventCallback(pipeline, stream, 3), new DebugLogger(pipeline, stream, 5), tag, startDelayNanos, exitCallback, bufferFrames, realtime, realtime, delayed, smoothing, commands, software, lookup, new DecoderConfigCallback(tag, pipeline, stream, 4), holder, new TaskRunner(tag, pipeline, stream, 1), new DecoderReleaseCallback(tag, stream, pipeline, 4));
        if (start) {
            // outputThread may be null, so only decodeThread is started without a check.
            decoder.decodeThread.start();
            Thread thread = decoder.outputThread;
            if (thread != null) {
                thread.start();
            }
        }
        return decoder;
    }

    // Watchdog: reports held workers and recovers a main-stream decoder whose call has hung.
    public final void checkStalls() {
        // One timestamp serves the whole pass, so every decoder is judged against the same moment.
        long nanoTime = System.nanoTime();
        ArrayList list;
        // The entries are copied under decoderLock and examined outside it, so the software lookup
        // and logging run without the lock; each action re-checks under the lock before changing
        // anything.
        synchronized (this.decoderLock) {
            if (this.closed) {
                return;
            }
            Set set = this.decoders.entrySet();
            set.getClass();
            Iterable iterable = (Iterable)set;
            int capacity = Collections2.collectionSizeOrDefault(iterable);
            list = new ArrayList<>(capacity);
            for (Map.Entry entry : (Iterable<Map.Entry>)iterable) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                list.add(new Pair3(key, value));
            }
        }
        int i = 0;
        int size = list.size();
        while (i < size) {
            Object o = list.get(i);
            i++;
            Pair3 pair = (Pair3)o;
            Object first = pair.first;
            first.getClass();
            Integer integer = (Integer)first;
            Object second = pair.second;
            second.getClass();
            VideoDecoder decoder = (VideoDecoder)second;
            long heldSince = decoder.workerHeldSince;
            // A worker held for at least one second is logged through the decoder's logger when
            // its holdTracker has a description; a hold that began 1.2 s ago gives
            // workerHeldMs=1200. This check runs for every stream.
            if (heldSince != 0L && !decoder.abandoned && nanoTime - heldSince >= 1_000_000_000L) {
                long heldMs = (nanoTime - heldSince) / 1_000_000L;
                String s = decoder.holdTracker.describe();
                if (s != null) {
                    DebugLogger logger = decoder.logger;
                    String phase = decoder.phase;
                    logger.log(new StringBuilder(s).append(" codec=none workerHeldMs=").append(heldMs).append(" phase=").append(phase).toString());
                }
            }
            // Recovery applies only to stream 110.
            if (this.watchdogEnabled && integer == 110) {
                long timeout = this.stallTimeoutNanos;
                long callStartedAt = decoder.callStartedAt;
                StuckConfiguration stuck;
                String softwareName = null;
                Object result = null;
                // callStartedAt 0 means no decoder call is in progress. With the 3 s timeout, a
                // call that started 3.4 s ago is stuck with stalledMs 3400.
                if (callStartedAt != 0L && !decoder.abandoned) {
                    long stalled = nanoTime - callStartedAt;
                    if (stalled >= timeout) {
                        String phase = decoder.phase;
                        String codecName = decoder.codecName;
                        long stalledMs = stalled / 1000000L;
                        stuck = new StuckConfiguration(stalledMs, phase, codecName);
                    } else {
                        stuck = null;
                    }
                } else {
                    stuck = null;
                }
                if (stuck != null) {
                    int stream = integer;
                    // The codec used to pick a MIME type comes from the codec config first, then
                    // from streamCodecs, and defaults to H264. H265 maps to video/hevc and every
                    // other codec to video/avc.
                    Pair3 config = (Pair3)this.codecConfigs.get(integer);
                    VideoCodec codec;
                    if (config == null || (codec = (VideoCodec)config.first) == null) {
                        codec = (VideoCodec)this.streamCodecs.get(integer);
                        if (codec == null) {
                            codec = VideoCodec.H264;
                        }
                    }
                    String mime;
                    if (codec == VideoCodec.H265) {
                        mime = "video/hevc";
                    } else {
                        mime = "video/avc";
                    }
                    // A software decoder is looked up only while the stream is not already on one.
                    // A lookup that throws or returns null leaves softwareName null, which rules
                    // out the SOFTWARE action.
                    if (!this.softwareStreams.contains(integer)) {
                        Object found;
                        try {
                            found = (String)this.softwareDecoderLookup.invoke(mime);
                        } catch (Throwable e) {
                            found = new FailureResult(e);
                        }
                        if (!(found instanceof FailureResult)) {
                            result = found;
                        }
                        softwareName = (String)result;
                        result = softwareName;
                    }
                    UnaryFunction streamLog = (UnaryFunction)this.streamLogs.get(integer);
                    DecoderRecoveryAction action;
                    int watchdogCount;
                    synchronized (this.decoderLock) {
                        // Between the snapshot and this point the pipeline may have closed or the
                        // stream may have received a newer decoder; in either case this entry is
                        // skipped.
                        if (this.closed || this.decoders.get(integer) != decoder) {
                            continue;
                        }
                        // A missing CodecState is created through putIfAbsent, so concurrent
                        // callers share a single one.
                        ConcurrentHashMap states = this.codecStates;
                        Object existing = states.get(integer);
                        if (existing == null) {
                            CodecState created = new CodecState(1, true);
                            existing = states.putIfAbsent(integer, created);
                            if (existing == null) {
                                existing = created;
                            }
                        }
                        CodecState state = (CodecState)existing;
                        int hasSoftware = 0;
                        if (softwareName != null) {
                            hasSoftware = 1;
                        }
                        // Each stall raises watchdogCount. With freshCodecRetries 1, the first
                        // stall retries on a fresh codec. The second stall switches to software
                        // when a decoder was found and fallback is allowed, and otherwise gives
                        // up. Every later stall gives up.
                        watchdogCount = state.watchdogCount + 1;
                        state.watchdogCount = watchdogCount;
                        int retries = state.freshCodecRetries;
                        if (watchdogCount <= retries) {
                            action = DecoderRecoveryAction.FRESH_CODEC;
                        } else {
                            int softwareAttempt = retries + 1;
                            if (watchdogCount == softwareAttempt && hasSoftware != 0 && state.softwareFallbackAllowed) {
                                action = DecoderRecoveryAction.SOFTWARE;
                            } else {
                                action = DecoderRecoveryAction.GIVE_UP;
                            }
                        }
                        // Before close(), the stuck decoder leaves decoders and joins
                        // abandonedDecoders, stamped and flagged as abandoned, so its thread is
                        // recognised as abandoned if it ever returns. That thread is not waited
                        // for.
                        this.decoders.remove(integer);
                        ConcurrentHashMap.KeySetView abandoned = this.abandonedDecoders;
                        abandoned.getClass();
                        abandoned.add(decoder);
                        decoder.abandonedAt = System.nanoTime();
                        decoder.abandoned = true;
                        decoder.close();
                        switch (action) {
                            case FRESH_CODEC: {
                                // ensureDecoder now finds no entry, so it builds a new decoder on
                                // new threads and applies any stored codec config.
                                this.ensureDecoder(stream);
                                break;
                            }
                            case SOFTWARE: {
                                ConcurrentHashMap.KeySetView software = this.softwareStreams;
                                software.getClass();
                                // The stream is added before ensureDecoder so that createDecoder
                                // asks for software decoding.
                                software.add(integer);
                                this.ensureDecoder(stream);
                                break;
                            }
                            case GIVE_UP: {
                                ConcurrentHashMap.KeySetView gaveUp = this.gaveUpStreams;
                                gaveUp.getClass();
                                // No new decoder is built; from now on mainRecoveryStatus reports
                                // GAVE_UP for stream 110.
                                gaveUp.add(integer);
                                break;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    // The outcome text is chosen outside the lock. For GIVE_UP it separates three
                    // cases: a repeat hang after a restart, a hang of the software decoder, and a
                    // missing software decoder.
                    String outcome;
                    switch (action) {
                        case FRESH_CODEC: {
                            outcome = "retrying on a fresh codec on a new thread";
                            break;
                        }
                        case SOFTWARE: {
                            outcome = LogFormat.concat("falling back to the software decoder ", softwareName, " for this session");
                            break;
                        }
                        case GIVE_UP: {
                            if (stream == 110 && this.mediaRestarted) {
                                outcome = "the decoder hung again after the media services restarted; giving up (the host decides the next step)";
                            } else if (this.softwareStreams.contains(integer)) {
                                outcome = "the software decoder hung too; giving up for this session";
                            } else {
                                outcome = LogFormat.concat("no software decoder for ", mime, "; giving up for this session");
                            }
                            break;
                        }
                        default: {
                            Unreachable.noWhenBranchMatched();
                            return;
                        }
                    }
                    // Phases listed in ManagementCommands.unconfiguredPhases are reported as a
                    // decoder that was never configured, not as a call that did not return.
                    boolean unconfigured = ManagementCommands.unconfiguredPhases.contains(stuck.phase);
                    long elapsedMs = stuck.millis;
                    String message = LogFormat.finish(LogFormat.startBuilder(unconfigured ? LogFormat.wrap(elapsedMs, "decoder not configured after ", " ms") : LogFormat.wrap(elapsedMs, "decoder call did not return after ", " ms"), ": stuck in phase=", stuck.phase, " codec=", stuck.codecName).append(" mime=").append(mime).append(" (watchdog ").append(watchdogCount), "); abandoning its thread (not joined; it releases its codec if it ever returns), ", outcome);
                    Log.w("xcertplay-usb", "Video: ".concat(message));
                    // The message also goes to the stream's log callback, and that callback's
                    // exceptions are swallowed so the watchdog keeps running.
                    if (streamLog != null) {
                        try {
                            streamLog.apply(message);
                        } catch (Throwable e) {
                        }
                    }
                    DecoderRecoveryAction giveUp = DecoderRecoveryAction.GIVE_UP;
                    // The fresh-codec and software actions also ask for a media restart;
                    // scheduleMediaRestart ignores the request while another one is pending.
                    if (action != giveUp) {
                        this.scheduleMediaRestart(stream);
                    }
                    RecoveryStatus status;
                    if (action == giveUp) {
                        status = RecoveryStatus.GAVE_UP;
                    } else {
                        status = RecoveryStatus.RESTARTING;
                    }
                    String phase = stuck.phase;
                    String codecName = stuck.codecName;
                    long stalledMs = stuck.millis;
                    String actionName = action.name().toLowerCase(Locale.ROOT);
                    actionName.getClass();
                    boolean unconfiguredPhase = ManagementCommands.unconfiguredPhases.contains(stuck.phase);
                    boolean softwareGaveUp = false;
                    if (action == giveUp && this.softwareStreams.contains(integer)) {
                        softwareGaveUp = true;
                    }
                    boolean afterRestart = false;
                    if (stream == 110 && this.mediaRestarted) {
                        afterRestart = true;
                    }
                    // The event records the action name in lower case, such as fresh_codec,
                    // whether the pipeline gave up on a software decoder, and whether the hang
                    // followed a restart.
                    VideoDecoderStuck event = new VideoDecoderStuck(stream, codec, phase, codecName, stalledMs, actionName, status, unconfiguredPhase, watchdogCount, softwareGaveUp, afterRestart);
                    UnaryFunction listener = this.stuckListener;
                    if (listener != null) {
                        try {
                            listener.invoke(event);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when called before close(). When no decoder is live or
     * releasing, the listener runs at once on the caller's thread, outside the lock, and its
     * exceptions are swallowed. Otherwise the listener is queued in releaseObservers.
     */
    public final void observeVideoRelease(Task listener) {
        int notifyNow = 0;
        synchronized (this.decoderLock) {
            if (!this.closed) {
                throw new IllegalStateException("close before observing video release");
            }
            if (this.decoders.isEmpty() && this.releasingDecoders.isEmpty()) {
                notifyNow = 1;
            } else {
                this.releaseObservers.add(listener);
            }
        }
        if (notifyNow != 0) {
            try {
                listener.invoke();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the stream's player, reusing it while its format equals the requested one. A
     * different format closes the old player and builds a new one from the pipeline's settings.
     * The method is synchronized on the pipeline, like the removal code in stopAudio and
     * renewAudioDecoders, so replacing a player and removing one cannot interleave.
     */
    public final synchronized AudioPlayer audioPlayerFor(StreamType stream, AudioFormat2 format) {
        FallbackConnection fallback = null;
        AudioPlayer existing = (AudioPlayer)this.audioPlayers.get((Object)stream);
        if (ContentEquality.areEqual((Object)(existing != null ? existing.format : null), format)) {
            return existing;
        }
        if (existing != null) {
            existing.close();
        }
        // A FallbackConnection is kept only for telephony and only
        // when TelecomSupport is unavailable. In every other case any earlier entry for the stream
        // is removed.
        if (this.telecomFallbackEnabled && ContentEquality.areEqual(format.audioType, "telephony")) {
            TelecomSupport telecom = TelecomSupport.INSTANCE;
            if (!TelecomSupport.isAvailable()) {
                fallback = new FallbackConnection(format.sampleRate);
                this.fallbackConnections.put(stream, fallback);
            } else {
                this.fallbackConnections.remove(stream);
            }
        } else {
            this.fallbackConnections.remove(stream);
        }
        boolean carMicrophone;
        // Telephony uses the car microphone when the preference says so, or when the preference is
        // false or fails but an application context exists and HeadUnitAudio reports that it is
        // available. Other audio types do not use the car microphone.
        if (ContentEquality.areEqual(format.audioType, "telephony")) {
            Task preference = this.carMicrophonePreference;
            Object o;
            try {
                o = preference.invoke();
            } catch (Throwable e2) {
                o = new FailureResult(e2);
            }
            Boolean defaultValue = Boolean.FALSE;
            if (!(Boolean) (o instanceof FailureResult ? defaultValue : o)) {
                Context context = this.appContext;
                if (context == null) {
                    carMicrophone = false;
                } else {
                    HeadUnitAudioProbe probe = HeadUnitAudio.DEFAULT;
                    if (!HeadUnitAudio.isAvailable(context)) {
                        carMicrophone = false;
                    } else {
                        carMicrophone = true;
                    }
                }
            } else {
                carMicrophone = true;
            }
        } else {
            carMicrophone = false;
        }
        // Enhanced processing applies only to telephony, and only when the setting is on.
        boolean enhanced = this.enhancedTelephonyAudio && ContentEquality.areEqual(format.audioType, "telephony");

        AudioPlayer player = new AudioPlayer(format, this.audioLowLatency, this.useAudioFocus, this.timeoutMillis, this.audioBufferMillis, this.audioSink, this.audioLatencyMillis, this.eventLog, this.lampToken, carMicrophone, fallback, enhanced);
        player.threadPriority = MathUtils.clamp(this.audioThreadPriority, -20, 0);
        if (ContentEquality.areEqual(format.audioType, "telephony")) {
            // When a telephony player is released, its fallback connection is removed from the
            // map.
            player.releaseListener = () -> this.fallbackConnections.remove(stream);
        }
        this.audioPlayers.put((Object)stream, player);
        player.threadPriority = MathUtils.clamp(this.audioThreadPriority, -20, 0);
        // If a prompt is in progress, the new player starts ducked. Only a MEDIA player has its
        // track volume lowered, and a failing setVolume is ignored.
        if (this.audioDucked) {
            float gain = this.duckGain;
            player.ducked = true;
            player.duckGain = gain;
            if (player.kind == com.evvelin.xcertplay.media.StreamType.MEDIA) {
                try {
                    AudioTrack track = player.track;
                    if (track != null) {
                        track.setVolume(gain);
                    }
                } catch (Throwable e2) {
                }
            }
        }
        return player;
    }

    /**
     * Waits for the decoders that were releasing at the moment of the call. Each awaitRelease
     * receives the same absolute deadline, for example now plus 500 ms, rather than its own 500
     * ms. Every decoder is waited for before any result is read.
     */
    public final void awaitReleases(long timeoutMillis) {
        long deadline = System.nanoTime() + timeoutMillis * 1000000L;
        Iterable iterable;
        synchronized (this.decoderLock) {
            ConcurrentHashMap.KeySetView view = this.releasingDecoders;
            view.getClass();
            // The list is copied under the lock, so decoders that finish in the meantime do not
            // disturb the loop.
            iterable = Collections2.toList(view);
        }
        ArrayList list = new ArrayList(Collections2.collectionSizeOrDefault(iterable));
        for (VideoDecoder decoder : (Iterable<VideoDecoder>)iterable) {
            list.add(decoder.awaitRelease(deadline));
        }
        if (!list.isEmpty()) {
            int i = 0;
            int size = list.size();
            Object released;
            do {
                if (i >= size) {
                    return;
                }
                released = list.get(i);
                i++;
            } while (((Boolean)released).booleanValue());
        }
    }

    /**
     * The two-argument remove drops the mapping only if it still holds this surface. A stale call
     * made after setSurface installed a newer surface therefore leaves the newer one in place.
     * When the mapping is dropped, the live decoder is told to render to no surface.
     */
    public final void removeSurface(int stream, Surface surface) {
        synchronized (this.decoderLock) {
            if (this.surfaces.remove((Object)stream, (Object)surface)) {
                VideoDecoder decoder = (VideoDecoder)this.decoders.get((Object)stream);
                if (decoder != null) {
                    decoder.commands.offer(new SurfaceChange(null));
                }
            }
        }
    }

    /**
     * Switches the AudioManager to mode 3, MODE_IN_COMMUNICATION, for the first telephony stream.
     * While an owner is recorded, later calls do nothing, and without an AudioManager the method
     * does nothing at all.
     */
    public final void enterCommunicationMode(StreamType stream) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            synchronized (this.audioModeLock) {
                if (this.audioModeOwner == null) {
                    int mode = manager.getMode();
                    manager.setMode(3);
                    this.audioModeOwner = stream;
                    boolean noSpeaker = false;
                    // The loudspeaker preference is read on every entry, and a preference that
                    // throws counts as false. A communication device is routed, and its restore
                    // state kept for restoreAudioMode, only when the loudspeaker is chosen.
                    this.loudspeakerOn = false;
                    Object o;
                    try {
                        o = this.loudspeakerPreference.invoke();
                    } catch (Throwable e) {
                        o = new FailureResult(e);
                    }
                    Boolean defaultValue = Boolean.FALSE;
                    boolean useLoudspeaker = (Boolean) (o instanceof FailureResult ? defaultValue : o);
                    if (useLoudspeaker) {
                        this.audioModeState = AudioCapabilities.routeCommunicationDevice(manager);
                    }
                    Log.i("xcertplay-usb", "audio mode " + mode + " -> " + manager.getMode() + " for telephony stream=" + stream);
                    try {
                        UnaryFunction log = this.eventLog;
                        int modeNow = manager.getMode();
                        // The log shows loudspeaker=true when routing returned a state and false
                        // when it returned none.
                        String s = useLoudspeaker ? " loudspeaker=" + (this.audioModeState != null ? true : noSpeaker) : "";
                        log.apply("Audio: mode entered communication from=" + mode + " now=" + modeNow + " stream=" + stream + s);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    /**
     * The codec config takes precedence over streamCodecs; the result is null when neither knows
     * stream 110.
     */
    public final VideoCodec mainVideoCodec() {
        int stream = 110;
        Pair3 config = (Pair3)this.codecConfigs.get((Object)stream);
        if (config != null) {
            VideoCodec codec = (VideoCodec)config.first;
            if (codec != null) {
                return codec;
            }
        }
        return (VideoCodec)this.streamCodecs.get((Object)stream);
    }

    /**
     * Returns the current main-stream decoder's counters as read right now, or null while stream
     * 110 has no decoder. The last flag turns true once any frame has been rendered.
     */
    public final LiveVideoCounters liveVideoCounters() {
        int stream = 110;
        VideoDecoder decoder = (VideoDecoder)this.decoders.get((Object)stream);
        if (decoder != null) {
            return new LiveVideoCounters(decoder.receivedFrames.get(), decoder.renderedFrames.get(), decoder.decodeNanos.get(), decoder.decodedFrames.get(), decoder.receivedBytes.get(), decoder.receivedFrames.get(), decoder.renderedFrames.get() > 0L);
        }
        return null;
    }

    /**
     * GAVE_UP takes precedence. After any watchdog action or a media restart, RESTARTING holds
     * until a decoder for stream 110 exists and reports healthy; otherwise the status is OK.
     * Before any stall or restart the status is OK even when no decoder exists.
     */
    public final RecoveryStatus mainRecoveryStatus() {
        int stream = 110;
        if (this.gaveUpStreams.contains((Object)stream)) {
            return RecoveryStatus.GAVE_UP;
        }
        CodecState state = (CodecState)this.codecStates.get((Object)stream);
        int count = state != null ? state.watchdogCount : 0;
        if (count > 0 || this.mediaRestarted) {
            VideoDecoder decoder = (VideoDecoder)this.decoders.get((Object)stream);
            if (decoder == null || !decoder.healthy) {
                return RecoveryStatus.RESTARTING;
            }
        }
        return RecoveryStatus.OK;
    }

    /**
     * Returns the decoders for the stream's mirror surfaces, building and starting any missing one
     * with a tag of the form " stream=<stream> mirror=<key>". It takes decoderLock and then
     * mirrorLock, the same order as setVideoStreamActive, and returns an empty list after close or
     * when there are no mirrors.
     */
    public final List decodersForMirrors(int stream) {
        synchronized (this.decoderLock) {
            if (this.closed) {
                return EmptyIterable.INSTANCE;
            }
            synchronized (this.mirrorLock) {
                if (this.mirrorSurfaces.isEmpty()) {
                    return EmptyIterable.INSTANCE;
                }
                HashMap mirrorSurfaces = this.mirrorSurfaces;
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>)mirrorSurfaces.entrySet()) {
                    // Keeps only the mirrors whose Pair3 key names this stream.
                    if (((Number)((Pair3)entry.getKey()).first).intValue() != stream) continue;
                    linkedHashMap.put((Pair3)entry.getKey(), entry.getValue());
                }
                Set set = linkedHashMap.entrySet();
                ArrayList list = new ArrayList<>(set.size());
                for (Map.Entry entry : (Set<Map.Entry>)set) {
                    Pair3 key = (Pair3)entry.getKey();
                    Surface value = (Surface)entry.getValue();
                    HashMap mirrorDecoders = this.mirrorDecoders;
                    Object decoder = mirrorDecoders.get((Object)key);
                    if (decoder == null) {
                        decoder = MediaPipeline.createDecoder(this, stream, value, " stream=" + stream + " mirror=" + key.second, 8);
                        mirrorDecoders.put((Object)key, decoder);
                    }
                    list.add((VideoDecoder)decoder);
                }
                return list;
            }
        }
    }

    /**
     * A surface published in SurfaceRegistry mirrors the map stream (111) under its key; a null
     * surface drops the key, and its mirror decoder is closed.
     */
    @Override
    public final void onSurfaceChanged(String key, Surface surface) {
        // Keys are always paired with stream 111.
        Pair3 mirrorKey = new Pair3(111, key);
        VideoDecoder old;
        synchronized (this.mirrorLock) {
            if (surface == null) {
                this.mirrorSurfaces.remove(mirrorKey);
            } else {
                this.mirrorSurfaces.put(mirrorKey, surface);
            }
            // Any change, including a new surface under the same key, drops the existing mirror
            // decoder so that decodersForMirrors builds one for the new surface. The old decoder
            // is closed after mirrorLock is released.
            old = (VideoDecoder)this.mirrorDecoders.remove(mirrorKey);
        }
        if (old != null) {
            old.close();
        }
    }

    /**
     * This method only logs. The set's add returns true once per stream, so only that stream's
     * first frame is described with its codec and NAL units; no frame is decoded here.
     */
    public final void onVideoFrame(int stream, byte[] frame) {
        if (this.firstFrameLogged.add((Object)stream)) {
            int key = stream;
            ConcurrentHashMap configs = this.codecConfigs;
            Pair3 config = (Pair3)configs.get((Object)key);
            VideoCodec codec = config != null ? (VideoCodec)config.first : null;
            if (codec == null) {
                codec = (VideoCodec)this.streamCodecs.get((Object)stream);
                if (codec == null) {
                    codec = VideoCodec.H264;
                }
            }
            // The note records that no codec config had arrived when the first frame did.
            String s = configs.containsKey((Object)stream) ? "" : " (no codec config received yet)";
            UnaryFunction streamLog = (UnaryFunction)this.streamLogs.get((Object)stream);
            if (streamLog != null) {
                try {
                    String description = AmbientMediaUtils.describeNalUnits(codec, frame);
                    streamLog.apply("first video frame received codec=" + (Object)codec + " " + description + s);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Ducks media for a navigation prompt and restores it afterwards. Focus is requested when
     * ducking is enabled, with a release posted as a timeout 30 s later. When the prompt ends, a
     * release is posted 1 s later and replaces any pending one. The gain and the players change
     * only when the ducked state actually flips.
     */
    public final void setNavigationPrompt(boolean active) {
        AudioFocusController focus = this.focusController;
        if (active) {
            synchronized (focus) {
                if (!focus.closed && focus.focusEnabled) {
                    // When focus is enabled but duckOthers is off, the skip is logged once, with
                    // pending serving as the already-logged flag.
                    if (!focus.duckOthers) {
                        if (!focus.pending) {
                            focus.pending = true;
                            try {
                                focus.logger.apply("Audio: navigation prompt focus skipped audioFocus=off");
                            } catch (Throwable e) {
                            }
                        }
                    } else {
                        AudioManager manager = focus.audioManager;
                        // Focus is requested only when no request is held. Once focus is held, any
                        // pending release is removed and a timeout release is posted 30 s later.
                        if (manager != null && (focus.focusRequest != null || focus.requestFocus(manager))) {
                            Lazy handler = focus.handler;
                            ReleaseTask pending = focus.releaseTask;
                            if (pending != null) {
                                ((Handler)handler.getValue()).removeCallbacks(pending);
                            }
                            ReleaseTask timeout = focus.releaseTask = new ReleaseTask(focus, "timeout");
                            ((Handler)handler.getValue()).postDelayed(timeout, 30000L);
                        }
                    }
                }
            }
        } else {
            synchronized (focus) {
                // Only a held focus request needs releasing; the unduck release runs 1 s after the
                // prompt ends.
                if (!focus.closed && focus.focusRequest != null) {
                    Lazy handler = focus.handler;
                    ReleaseTask pending = focus.releaseTask;
                    if (pending != null) {
                        ((Handler)handler.getValue()).removeCallbacks(pending);
                    }
                    ReleaseTask unduck = focus.releaseTask = new ReleaseTask(focus, "unduck");
                    ((Handler)handler.getValue()).postDelayed(unduck, 1000L);
                }
            }
        }
        Handler handler = (Handler)this.duckHandler.getValue();
        Integer configured = null;
        // Every call cancels whatever the duck handler had posted, and a prompt start then posts
        // StatsPoll(this, 0) to run 30 s later.
        handler.removeCallbacksAndMessages(null);
        if (active) {
            ((Handler)this.duckHandler.getValue()).postDelayed(new StatsPoll(this, 0), 30000L);
        }
        if (this.audioDucked != active) {
            this.audioDucked = active;
            float gain;
            if (active) {
                DuckingLevel level = DuckingLevel.INSTANCE;
                Context context = this.appContext;
                Double fallbackDb;
                double db;
                if (context != null) {
                    // The configured level in dB is used unless it equals 1, the value for no
                    // configured level. Otherwise the level is DuckingLevel.defaultLevel, or -14
                    // dB when that is null.
                    int stored = DuckingLevel.configuredLevel(context);
                    Integer boxed = stored;
                    // 1 means no level was configured
                    if (stored != 1) {
                        configured = boxed;
                    }
                    if (configured != null) {
                        db = configured.intValue();
                    } else {
                        fallbackDb = DuckingLevel.defaultLevel;
                        db = fallbackDb != null ? fallbackDb.doubleValue() : -14.0;
                    }
                } else {
                    fallbackDb = DuckingLevel.defaultLevel;
                    db = fallbackDb != null ? fallbackDb.doubleValue() : -14.0;
                }
                // decibels to a linear volume factor
                gain = (float)Math.pow(10.0, MathUtils.clamp(db, -60.0, 0.0) / 20.0);
            } else {
                gain = 1.0F;
            }
            // For example, -14 dB gives 10^(-14/20), about 0.20. A level below -60 is clamped to
            // -60, about 0.001, and a positive level is clamped to 0, which gives 1.0.
            this.duckGain = gain;
            Collection collection = this.audioPlayers.values();
            collection.getClass();
            // Every player receives the flag and the gain, but only MEDIA tracks change volume,
            // and unducking sets exactly 1.0.
            for (AudioPlayer player : (Collection<AudioPlayer>)collection) {
                player.ducked = active;
                player.duckGain = gain;
                if (player.kind != com.evvelin.xcertplay.media.StreamType.MEDIA) continue;
                try {
                    AudioTrack track = player.track;
                    if (track != null) {
                        track.setVolume(active ? gain : 1.0F);
                    }
                } catch (Throwable e) {
                }
            }
            try {
                this.eventLog.apply(active
                        ? String.format(Locale.ROOT, "Audio: music lowered for a navigation prompt (gain %.2f)",
                        Arrays.copyOf(new Object[]{Float.valueOf(gain)}, 1)) : "Audio: music back after the prompt");
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Feeds one packet to its stream's player, creating or replacing that player through
     * audioPlayerFor when the format changed. A started player records arrival statistics, trims a
     * stale backlog and queues the packet. A player that has not started queues nothing. When the
     * queue is full, the new packet is dropped and the drop is logged.
     */
    public final void onAudioPacket(StreamType stream, AudioFormat2 format, byte[] packet, int frames) {
        AudioPlayer player = this.audioPlayerFor(stream, format);
        player.getClass();
        long nanoTime = System.nanoTime();
        if (player.started) {
            player.packetsReceived.incrementAndGet();
            // maxPacketGapMs keeps the largest gap between consecutive arrivals: gaps of 20 ms and
            // then 35 ms leave 35.
            long previous = player.lastPacketAt.getAndSet(nanoTime);
            if (previous != 0L) {
                player.maxPacketGapMs.accumulateAndGet((nanoTime - previous) / 1000000L, new MaxLongOperator());
            }
            player.lastPacketFrames = frames;
            SyncTracker monitor = player.syncTracker;
            int discarded;
            backlog: {
                if (monitor != null) {
                    LinkedBlockingQueue queue = player.queue;
                    SampleProperty tracker = SampleProperty.SAMPLE;
                    queue.getClass();
                    // The backlog in nanoseconds is the queued units times 1e9 divided by the
                    // rate, with the rate floored at 1: 96,000 units at 48,000 Hz is 2 s.
                    long scaled = monitor.queuedUnits(queue, frames, tracker) * 1000000000L;
                    int rate = monitor.rate;
                    long backlogNanos = scaled / (rate < 1 ? 1 : rate);
                    // Draining starts only after the backlog has stayed above 1.5 s for at least
                    // 1.5 s. The first packet over the limit just starts that clock, and a packet
                    // at or below the limit resets it.
                    if (!monitor.draining) {
                        if (backlogNanos <= 1500000000L) {
                            monitor.overSince = 0L;
                            discarded = 0;
                            break backlog;
                        }
                        long overSince = monitor.overSince;
                        if (overSince == 0L) {
                            monitor.overSince = nanoTime;
                            discarded = 0;
                            break backlog;
                        }
                        if (nanoTime - overSince < 1500000000L) {
                            discarded = 0;
                            break backlog;
                        }
                        monitor.draining = true;
                    }
                    // While draining with more than 0.2 s queued, the oldest packets are polled
                    // until at most 0.5 s remains. Once the backlog is 0.2 s or less, draining
                    // stops and the clock resets.
                    if (backlogNanos > 200000000L) {
                        discarded = 0;
                        while (!queue.isEmpty() && monitor.queuedUnits(queue, frames, tracker) * 1000000000L / (rate < 1 ? 1 : rate) > 500000000L
                                && queue.poll() != null) {
                            discarded++;
                        }
                    } else {
                        monitor.draining = false;
                        monitor.overSince = 0L;
                        discarded = 0;
                    }
                } else {
                    discarded = 0;
                }
            }
            // Discarded packets count as drops, and only the first five trims are logged for each
            // player.
            if (discarded > 0) {
                player.droppedPackets.addAndGet(discarded);
                player.droppedSinceReport.addAndGet(discarded);
                int reports = player.backlogReports;
                if (reports < 5) {
                    player.backlogReports = reports + 1;
                    UnaryFunction log = player.eventLog;
                    String audioType = player.format.audioType;
                    int remaining = player.queue.size();
                    log.apply(LogFormat.labelled(discarded, "Audio: stale media packet backlog recovered audioType=", audioType, " packetsDiscarded=",
                            " remaining=").append(remaining).toString());
                }
            }
        }
        // The packet carries its arrival time and the player's current generation.
        AudioPacket audioPacket = new AudioPacket(nanoTime, packet, frames, player.generation.get());
        boolean gap = false;
        // Sequence tracking runs only when the player has a gap handler and the packet has at
        // least four bytes.
        if (player.gapHandler != null && packet.length >= 4) {
            // 16-bit wrapping sequence number in bytes 2-3
            int sequence = (packet[2] & 0xFF) << 8 | packet[3] & 0xFF;
            int last = player.lastSequence;
            // The forward distance is taken modulo 65536: last 65535 and sequence 1 give delta 2,
            // a gap of one packet. A repeated number (delta 0) or a backward one (delta 32768 or
            // more) is ignored and leaves lastSequence as it was. A negative last means no packet
            // has been seen yet.
            int delta = sequence - last & 0xFFFF;
            if (last < 0 || delta != 0 && delta < 32768) {
                player.lastSequence = sequence;
                if (last >= 0 && delta > 1) {
                    gap = true;
                }
            }
        }
        audioPacket.marked = gap;
        // offer does not block, so when the queue is full the newest packet is the one dropped.
        if (player.started && player.queue.offer(audioPacket)) {
            return;
        }
        if (player.started) {
            player.droppedPackets.incrementAndGet();
            player.droppedSinceReport.incrementAndGet();
        }
        // The queue-full warning reaches the system log once per player, and the event log
        // receives at most five reports.
        if (!player.started || player.queueFullLogged) {
            return;
        }
        player.queueFullLogged = true;
        Log.w("xcertplay-usb", "audio queue full; dropping newest packets to bound latency");
        int reports = player.queueFullReports;
        if (reports < 5) {
            int count = player.queueFullReports = reports + 1;
            player.eventLog.apply("Audio: queue full audioType=" + player.format.audioType + " count=" + count);
        }
    }

    /**
     * Starts the playback thread once per player. A format change in audioPlayerFor yields a new,
     * unstarted player, which this call then starts. Streams of the media type also mark media as
     * active.
     */
    public final void startAudio(StreamType stream, AudioFormat2 format) {
        AudioPlayer player = this.audioPlayerFor(stream, format);
        if (!player.started) {
            player.started = true;
            player.playbackThread.start();
        }
        if (ContentEquality.areEqual(format.audioType, "media")) {
            this.setMediaActive(stream, true);
        }
    }

    /**
     * Removes and closes the player and its fallback entry under the pipeline monitor, then marks
     * the stream's media inactive outside the monitor, which may fire mediaActiveCallback.
     */
    public final void stopAudio(StreamType stream) {
        synchronized (this) {
            AudioPlayer player = (AudioPlayer)this.audioPlayers.remove((Object)stream);
            if (player != null) {
                player.close();
            }
            FallbackConnection removed = (FallbackConnection)this.fallbackConnections.remove((Object)stream);
        }
        this.setMediaActive(stream, false);
    }

    public final void stopMicrophone(StreamType stream) {
        this.microphoneSessions.remove((Object)stream);
        try {
            MicrophoneCapture microphone = (MicrophoneCapture)this.microphones.remove((Object)stream);
            if (microphone != null) {
                microphone.close();
            }
        }
        finally {
            // This runs in finally, so the stream's audio mode and SCO route are restored even
            // when closing the microphone throws.
            this.restoreAudioMode(stream);
            this.clearScoRoute(stream);
        }
    }

    /**
     * Does nothing after close. Turning a stream off drops its state, log, codec information and
     * first-frame mark, releases its live decoder and closes its mirror decoders, so the next
     * activation starts fresh. Both directions update the active set and notify the listener.
     */
    public final void setVideoStreamActive(int stream, boolean active) {
        synchronized (this.decoderLock) {
            if (this.closed) {
                return;
            }
            if (!active) {
                this.streamStates.remove(Integer.valueOf(stream));
                this.streamLogs.remove(Integer.valueOf(stream));
                VideoDecoder decoder = (VideoDecoder)this.decoders.get((Object)stream);
                if (decoder != null) {
                    this.releaseDecoder(stream, decoder);
                }
                synchronized (this.mirrorLock) {
                    Set set = this.mirrorDecoders.keySet();
                    set.getClass();
                    Iterable iterable = (Iterable)set;
                    // Matching keys are collected first and removed afterwards, so mirrorDecoders
                    // is never changed while its key set is being iterated.
                    ArrayList list = new ArrayList<>();
                    for (Object key : iterable) {
                        if (((Number)((Pair3)key).first).intValue() != stream) continue;
                        list.add(key);
                    }
                    int i = 0;
                    int size = list.size();
                    while (i < size) {
                        Object o = list.get(i);
                        ++i;
                        Pair3 pair = (Pair3)o;
                        VideoDecoder mirror = (VideoDecoder)this.mirrorDecoders.remove((Object)pair);
                        if (mirror == null) continue;
                        mirror.close();
                    }
                }
                this.codecConfigs.remove(Integer.valueOf(stream));
                this.streamCodecs.remove(Integer.valueOf(stream));
                this.firstFrameLogged.remove(stream);
            }
        }
        synchronized (this.activeVideoLock) {
            Set set = this.activeVideoStreams;
            if (active) {
                set.add(stream);
            } else {
                set.remove((Object)stream);
            }
            // The listener is called while activeVideoLock is held, so notifications arrive in the
            // same order as the changes to the set.
            Provider listener = this.videoStreamListener;
            if (listener != null) {
                listener.onStreamActiveChanged(stream, active);
            }
            // The map stream's state goes to the registry's listeners (the embedded maps).
            if (stream == 111) {
                SurfaceRegistry.mainHandler.post(new StateUpdateRunnable(1, active));
            }
        }
    }

    /**
     * Queues a SyncRequest on the main decoder's command queue; without a decoder the request is
     * simply dropped.
     */
    public final void signalMainDecoder() {
        int stream = 110;
        VideoDecoder decoder = (VideoDecoder)this.decoders.get((Object)stream);
        if (decoder != null) {
            decoder.commands.offer(SyncRequest.INSTANCE);
        }
    }

    public final void clearScoRoute(StreamType stream) {
        BluetoothScoRouter router = this.scoRouter;
        // Logs only when the router reports that it released a route for this stream.
        if (router != null && router.release(stream)) {
            try {
                this.eventLog.apply("Microphone: car SCO route cleared (stream=" + (Object)stream + " ended)");
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Queues a StreamTask only when no restart is pending. If the executor rejects the task, for
     * example after close() shut it down, the flag is reset so a later call can try again.
     */
    public final void scheduleMediaRestart(int stream) {
        AtomicBoolean pending = this.restartPending;
        if (!pending.compareAndSet(false, true)) {
            return;
        }
        try {
            this.restartExecutor.execute(new StreamTask(this, stream, 8));
        }
        catch (RejectedExecutionException rejectedExecutionException) {
            pending.set(false);
        }
    }

    /**
     * Closes and removes every player whose codec is not LPCM, and returns how many there were.
     * The next packet for such a stream builds a fresh player through audioPlayerFor.
     */
    public final int renewAudioDecoders() {
        int size;
        synchronized (this) {
            Set set = this.audioPlayers.entrySet();
            set.getClass();
            Iterable iterable = (Iterable)set;
            ArrayList list = new ArrayList<>();
            for (Object object : iterable) {
                // LPCM players are kept.
                if (((AudioPlayer)((Map.Entry)object).getValue()).format.codec == AudioCodec.LPCM) continue;
                list.add(object);
            }
            int i = 0;
            int count = list.size();
            while (i < count) {
                Object object = list.get(i);
                ++i;
                Map.Entry entry = (Map.Entry)object;
                entry.getClass();
                Object key = entry.getKey();
                key.getClass();
                StreamType stream = (StreamType)key;
                Object value = entry.getValue();
                value.getClass();
                AudioPlayer player = (AudioPlayer)value;
                this.audioPlayers.remove((Object)stream, (Object)player);
                player.close();
            }
            size = list.size();
        }
        if (size > 0) {
            try {
                this.eventLog.apply("Audio: " + size + " decoder(s) renewed after the media services restarted");
            } catch (Throwable e) {
            }
        }
        return size;
    }

    /**
     * Returns the AudioManager to mode 0, MODE_NORMAL, when the given stream owns communication
     * mode, or for any owner when the stream is null, as close() passes. The loudspeaker routing
     * is restored first. When setMode fails, the log records the mode read afterwards, or
     * "unknown" if even that read fails.
     */
    public final void restoreAudioMode(StreamType stream) {
        AudioManager manager = this.audioManager;
        if (manager != null) {
            synchronized (this.audioModeLock) {
                StreamType owner = this.audioModeOwner;
                if (owner == null) {
                    return;
                }
                if (stream == null || stream.equals((Object)owner)) {
                    this.audioModeOwner = null;
                    AudioModeState state = this.audioModeState;
                    if (state != null) {
                        Task restore = state.restoreAction;
                        try {
                            restore.invoke();
                        } catch (Throwable e) {
                        }
                    }
                    this.audioModeState = null;
                    String s;
                    try {
                        manager.setMode(0);
                        Log.i("xcertplay-usb", "audio mode restored to " + manager.getMode());
                        s = "Audio: mode restored requested=0 now=" + manager.getMode() + " stream=" + owner;
                    }
                    catch (RuntimeException e) {
                        Log.w("xcertplay-usb", "could not restore audio mode", e);
                        Object o;
                        try {
                            o = String.valueOf(manager.getMode());
                        }
                        catch (Throwable e2) {
                            o = new FailureResult(e2);
                        }
                        s = "Audio: mode restore failed requested=0 now=" + (String) (o instanceof FailureResult ? "unknown" : o)
                                + " error=" + e.getClass().getSimpleName();
                    }
                    try {
                        this.eventLog.apply(s);
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    public final void releaseDecoder(int stream, VideoDecoder decoder) {
        synchronized (this.decoderLock) {
            // Closes a decoder only while it is still the stream's live decoder or is already
            // releasing; a decoder that was replaced and is not releasing is left alone. The
            // decoder joins releasingDecoders before close(), so awaitReleases and
            // observeVideoRelease take it into account.
            if (this.decoders.get((Object)stream) == decoder || this.releasingDecoders.contains((Object)decoder)) {
                ConcurrentHashMap.KeySetView view = this.releasingDecoders;
                view.getClass();
                view.add(decoder);
                this.decoders.remove((Object)stream, (Object)decoder);
                decoder.close();
            }
        }
    }

    public final void setSurface(int stream, Surface surface) {
        // A null surface is rejected with a NullPointerException; removeSurface is the way to
        // clear one. After close nothing changes. The live decoder receives a SurfaceChange, and a
        // decoder built later reads the surface from the map.
        surface.getClass();
        synchronized (this.decoderLock) {
            if (this.closed) {
                return;
            }
            this.surfaces.put((Object)stream, (Object)surface);
            VideoDecoder decoder = (VideoDecoder)this.decoders.get((Object)stream);
            if (decoder != null) {
                decoder.commands.offer(new SurfaceChange(surface));
            }
        }
    }

    /**
     * Starts capture for a stream, using computeIfAbsent to keep one capture per stream. When
     * start() returns false, the capture is removed and the audio mode and SCO route are restored.
     * An exception is logged and stopMicrophone cleans up.
     */
    public final void startMicrophone(StreamType stream, MicrophoneConfig config, MicrophoneListener listener) {
        String audioType = config.audioType;
        ConcurrentHashMap microphones = this.microphones;
        try {
            boolean telephony = ContentEquality.areEqual((Object)audioType, (Object)"telephony");
            boolean carMicrophone;
            if (telephony) {
                Task preference = this.carMicrophonePreference;
                Object o;
                try {
                    o = preference.invoke();
                } catch (Throwable e) {
                    o = new FailureResult(e);
                }
                Boolean defaultValue = Boolean.FALSE;
                // The car microphone is chosen in the same way as in audioPlayerFor: by the
                // preference, or else by HeadUnitAudio availability.
                if (!(Boolean) (o instanceof FailureResult ? defaultValue : o)) {
                    Context context = this.appContext;
                    if (context == null) {
                        carMicrophone = false;
                    } else {
                        HeadUnitAudioProbe probe = HeadUnitAudio.DEFAULT;
                        if (!HeadUnitAudio.isAvailable(context)) {
                            carMicrophone = false;
                        } else {
                            carMicrophone = true;
                        }
                    }
                } else {
                    carMicrophone = true;
                }
            } else {
                carMicrophone = false;
            }
            // Telephony on the phone's own microphone enters communication mode before capture
            // starts.
            if (ContentEquality.areEqual(audioType, "telephony") && !carMicrophone) {
                this.enterCommunicationMode(stream);
            }
            MicrophoneFactory factory = new MicrophoneFactory(config, this, carMicrophone, stream, listener, 1);
            // An existing capture for the stream is reused rather than replaced, and start() is
            // called on it again.
            Object created = microphones.computeIfAbsent(stream, new DispatchFunction(2, factory));
            created.getClass();
            MicrophoneCapture microphone = (MicrophoneCapture)created;
            if (!microphone.start()) {
                microphones.remove((Object)stream, (Object)microphone);
                this.restoreAudioMode(stream);
                this.clearScoRoute(stream);
            }
        }
        catch (Exception exception) {
            Log.e("xcertplay-usb", "microphone start failed stream=" + (Object)stream, exception);
            UnaryFunction log = this.eventLog;
            log.getClass();
            try {
                log.apply(AmbientMediaUtils.describeMicFailure(AmbientMediaUtils.describeSource(config), MicFailureStage.START, exception, null));
            }
            catch (Throwable throwable) {}
            this.stopMicrophone(stream);
        }
    }

    /**
     * Only transitions are reported. With streams A and B active, removing A reports nothing and
     * then removing B reports false. The callback runs outside the set's lock.
     */
    public final void setMediaActive(StreamType stream, boolean active) {
        boolean nowActive;
        boolean wasActive;
        Boolean boxed;
        LinkedHashSet set = this.activeMediaStreams;
        synchronized (set) {
            wasActive = !this.activeMediaStreams.isEmpty();
            Set streams = this.activeMediaStreams;
            if (active) {
                streams.add(stream);
            } else {
                streams.remove((Object)stream);
            }
            nowActive = !this.activeMediaStreams.isEmpty();
            boxed = nowActive;
        }
        if (wasActive != nowActive) {
            this.mediaActiveCallback.apply(boxed);
        }
    }

    /**
     * Returns the stream's live decoder, or builds one under decoderLock with the current surface,
     * which may be null. Any stored codec config is applied before the decoder's threads start.
     * checkStalls and restartStream call this while already holding decoderLock, which works
     * because the monitor is reentrant.
     */
    public final VideoDecoder ensureDecoder(int stream) {
        VideoDecoder decoder;
        synchronized (this.decoderLock) {
            decoder = (VideoDecoder)this.decoders.get((Object)stream);
            if (decoder == null) {
                Surface surface = (Surface)this.surfaces.get((Object)stream);
                decoder = MediaPipeline.createDecoder(this, stream, surface == null ? null : surface, null, 4);
                this.decoders.put((Object)stream, (Object)decoder);
                Pair3 config = (Pair3)this.codecConfigs.get((Object)stream);
                if (config != null) {
                    decoder.configure((VideoCodec)config.first, (byte[])config.second);
                }
                decoder.decodeThread.start();
                Thread thread = decoder.outputThread;
                if (thread != null) {
                    thread.start();
                }
            }
        }
        return decoder;
    }

    // ---- the names the host, the AirPlay side and the session use for the members above

    public final Object lock;
    /**
     * entries, activeKeys and pending are the same objects as decoders, releasingDecoders and
     * releaseObservers.
     */
    public final ConcurrentHashMap entries;
    public final ConcurrentHashMap.KeySetView activeKeys;
    public final ArrayList pending;
    /**
     * players is audioPlayers, and streamLoggers and statusCallbacks are both streamLogs.
     */
    public final ConcurrentHashMap players;
    public final ConcurrentHashMap streamLoggers;
    public final ConcurrentHashMap statusCallbacks;
    /**
     * bypassedStreams and stalledStreams are both gaveUpStreams; failedStreams and unresolvedIds
     * are both softwareStreams.
     */
    public final ConcurrentHashMap.KeySetView bypassedStreams;
    public final ConcurrentHashMap.KeySetView stalledStreams;
    public final ConcurrentHashMap.KeySetView failedStreams;
    public final ConcurrentHashMap.KeySetView unresolvedIds;
    /** The keyframe source of each video stream, registered by the AirPlay side. */
    public final ConcurrentHashMap pendingRequests;
    /**
     * pendingRoutes is microphoneSessions; pendingRequests is streamStates, which
     * setVideoStreamActive clears when a stream is turned off.
     */
    public final ConcurrentHashMap pendingRoutes;
    /**
     * executor is lazyResource, and source, width and height repeat decodeSource and the video
     * size.
     */
    public final Lazy executor;
    public final DecodeSource source;
    public final int width;
    public final int height;
    /** A frame of the main stream arrived. */
    public volatile boolean framesReceived;
    public volatile boolean retryRequested;
    /**
     * Set while a keyframe request is queued; requestKeyframe resets it when the executor rejects
     * the request.
     */
    public final AtomicBoolean keyframePending = new AtomicBoolean(false);

    /**
     * Returns the live decoder, building one when needed.
     */
    public final VideoDecoder primarySink(int stream) {
        return this.ensureDecoder(stream);
    }

    public final List extraSinks(int stream) {
        return this.decodersForMirrors(stream);
    }

    public final void onStreamData(int stream, byte[] frame) {
        this.onVideoFrame(stream, frame);
    }

    public final void releaseOutput(StreamType stream) {
        this.stopAudio(stream);
    }

    /**
     * getCounters, counters and snapshot all return liveVideoCounters, which may be null.
     */
    public final LiveVideoCounters getCounters() {
        return this.liveVideoCounters();
    }

    public final LiveVideoCounters counters() {
        return this.liveVideoCounters();
    }

    public final LiveVideoCounters snapshot() {
        return this.liveVideoCounters();
    }

    /**
     * getStatus and currentRecoveryStatus both return mainRecoveryStatus.
     */
    public final RecoveryStatus getStatus() {
        return this.mainRecoveryStatus();
    }

    public final RecoveryStatus currentRecoveryStatus() {
        return this.mainRecoveryStatus();
    }

    /** A fresh decoder for the stream, keeping its codec config; the stream's state was reset by the caller. */
    public final void resetStream(int stream) {
        // Only releases the current decoder, leaving the stream without one until ensureDecoder
        // runs, for instance through restartStream or primarySink. codecConfigs is left untouched,
        // so the next decoder is configured from it.
        synchronized (this.decoderLock) {
            VideoDecoder decoder = (VideoDecoder) this.decoders.get(stream);
            if (decoder != null) {
                this.releaseDecoder(stream, decoder);
            }
        }
    }

    public final void restartStream(int stream) {
        // Builds a decoder unless the pipeline is closed; when one is already live, ensureDecoder
        // returns it unchanged.
        synchronized (this.decoderLock) {
            if (!this.closed) {
                this.ensureDecoder(stream);
            }
        }
    }

    public final void onPictureNotShown() {
        this.requestKeyframe();
    }

    /** The main decoder and the iPhone (through the stream's keyframe source) are asked for a keyframe. */
    public final void requestKeyframe() {
        this.signalMainDecoder();
        // One request at a time reaches the stream's keyframe source.
        if (this.keyframePending.compareAndSet(false, true)) {
            try {
                // The queued ActionRunnable for stream 110 runs on the restart thread, behind any
                // restart that is already queued.
                this.restartExecutor.execute(new ActionRunnable(this, 110, -1));
            } catch (RejectedExecutionException e) {
                // Without this reset, a rejected request would leave the flag set and block every
                // later request.
                this.keyframePending.set(false);
            }
        }
    }

    /** Starts a stream's microphone once its route is settled (RouteTask, or at once without the car's SCO). */
    public final void applyRoute(StreamType stream, MicrophoneConfig config, RouteRequest request) {
        // A bound route with no device is only logged. The microphone starts anyway, with no
        // listener.
        if (request != null && request.bound != null && request.bound.device == null) {
            try {
                this.eventLog.apply("Microphone: car route not up (" + request.bound.failure + ")");
            } catch (Throwable e) {
            }
        }
        this.startMicrophone(stream, config, null);
    }

    /** Ends the pipeline: decoders, players and microphones stop; observeVideoRelease tells when the decoders are gone. */
    public final void close() {
        ArrayList stopping;
        synchronized (this.decoderLock) {
            // Runs only once; later calls return at once.
            if (this.closed) {
                return;
            }
            this.closed = true;
            stopping = new ArrayList(this.decoders.values());
            // Live decoders move into releasingDecoders before the map is cleared, so
            // observeVideoRelease counts them as still releasing.
            this.releasingDecoders.addAll(stopping);
            this.decoders.clear();
        }
        // The decoders are closed after decoderLock is released.
        for (Object decoder : stopping) {
            ((VideoDecoder) decoder).close();
        }
        synchronized (this.mirrorLock) {
            for (Object decoder : this.mirrorDecoders.values()) {
                ((VideoDecoder) decoder).close();
            }
            this.mirrorDecoders.clear();
        }
        // The keys are copied first, because stopAudio and stopMicrophone remove entries from
        // these maps.
        for (Object stream : new ArrayList(this.audioPlayers.keySet())) {
            this.stopAudio((StreamType) stream);
        }
        for (Object stream : new ArrayList(this.microphones.keySet())) {
            this.stopMicrophone((StreamType) stream);
        }
        this.focusController.release();
        // The watchdog is stopped with shutdownNow, which interrupts a running poll.
        // restartExecutor only receives shutdown, so restarts already queued still run. Later
        // submissions are rejected, and scheduleMediaRestart and requestKeyframe handle that
        // rejection.
        this.watchdogExecutor.shutdownNow();
        this.restartExecutor.shutdown();
        // A null stream restores the audio mode whichever stream owns it.
        this.restoreAudioMode(null);
        if (this.scoRouter != null) {
            this.scoRouter.releaseAll();
        }
        // Clears the lamp tokens this pipeline set, if no newer pipeline took them.
        MediaLampSync.INSTANCE.startSession(this.lampToken);
    }
}
