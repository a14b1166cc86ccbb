package com.evvelin.xcertplay.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.AudioFormat2;
import com.evvelin.xcertplay.compat.AudioFocusCompat;
import com.evvelin.xcertplay.fisker.TaskDispatcher;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.MathUtils;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.UnaryFunction;

/**
 * Plays one AirPlay audio stream: RTP packets (header plus decrypted payload) are decoded (AAC-LC, Opus) or taken as
 * big-endian LPCM and written to an AudioTrack on the channel the audio type maps to. The loop runs on playbackThread
 * (fisker.TaskDispatcher kind 7).
 */
public final class AudioPlayer {
    public final AudioFormat2 format;
    /** The same format under the name the track factory reads the sample rate from. */
    public final AudioFormat2 streamSpec;
    public final boolean lowLatency;
    public final boolean focus;
    public final int timeoutMillis;
    public final int bufferMillis;
    public final AudioSink sink;
    public final int latencyMillis;
    public final UnaryFunction eventLog;
    public final UnaryFunction logger;
    public final long lampToken;
    public final boolean carMicrophone;
    public final FallbackConnection fallback;
    public final boolean enhanced;
    public final boolean automotive;
    public final AudioChannelSelection selection;
    public final StreamType kind;
    public final int mediaChannel;
    public final int navigationChannel;
    /** The legacy stream type the track is built for. */
    public final int streamType;
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue(400);
    public final LinkedBlockingQueue packets = queue;
    public final AtomicInteger generation = new AtomicInteger();
    public final Thread playbackThread;
    public final AtomicLong packetsReceived = new AtomicLong();
    public final AtomicLong lastPacketAt = new AtomicLong();
    public final AtomicLong maxPacketGapMs = new AtomicLong();
    public final AtomicLong droppedPackets = new AtomicLong();
    public final AtomicLong droppedSinceReport = new AtomicLong();
    public SyncTracker syncTracker;
    /** Set for compressed streams, where a lost packet is counted and the decoder conceals it. */
    public final Object gapHandler;
    public volatile int lastSequence = -1;
    public volatile int lastPacketFrames;
    public int backlogReports;
    public boolean queueFullLogged;
    public int queueFullReports;
    public volatile int threadPriority;
    public volatile boolean started;
    public volatile boolean running = true;
    public volatile boolean playing;
    public volatile boolean ducked;
    public volatile float duckGain = 1.0F;
    public volatile String stage = "idle";
    public volatile String detail;
    public volatile AudioTrack track;
    public volatile MediaCodec codec;
    public volatile LiveAudioStream liveStream;
    public volatile Task releaseListener;
    public AudioFocusCompat focusRequest;
    public volatile int focusChange;
    public AudioStream output;
    public long basePtsUs;
    /** The media player's lamp session: its start token, the segments written and the frames they take on the track. */
    public long lampStartToken;
    public SegmentTracker lampTracker;
    public LatencySmoother bassFilter;
    /** The 16 band filters' last two outputs each, then the mix's last two samples. */
    public final double[] bandHistory = new double[34];
    public long framesWritten;
    public long gaps;
    public long lastReportNs = System.nanoTime();
    public boolean silenceLogged;
    public int lastUnderruns;
    public int rebuffers;
    public boolean released;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public AudioPlayer(AudioFormat2 format, boolean lowLatency, boolean focus, int timeoutMillis, int bufferMillis, AudioSink sink,
            int latencyMillis, UnaryFunction eventLog, long lampToken, boolean carMicrophone, FallbackConnection fallback, boolean enhanced) {
        this.format = format;
        this.streamSpec = format;
        this.lowLatency = lowLatency;
        this.focus = focus;
        this.timeoutMillis = timeoutMillis;
        this.bufferMillis = bufferMillis;
        this.sink = sink;
        this.latencyMillis = latencyMillis;
        this.eventLog = eventLog;
        this.logger = eventLog;
        this.lampToken = lampToken;
        this.carMicrophone = carMicrophone;
        this.fallback = fallback;
        this.enhanced = enhanced;
        this.automotive = sink.automotive;
        this.selection = AudioCapabilities.chooseAudioAttributes(format.audioType, 0,
                this.automotive ? AudioRoutingMode.AUTOMOTIVE_BUS : AudioRoutingMode.MOBILE_COMPATIBLE);
        this.kind = this.selection.channel;
        this.mediaChannel = sink.mediaChannel;
        this.navigationChannel = sink.navigationChannel;
        int chosen = this.kind == StreamType.MEDIA ? this.mediaChannel : this.kind == StreamType.NAVIGATION ? this.navigationChannel : 0;
        this.streamType = chosen > 0 ? chosen : this.selection.streamType;
        this.gapHandler = format.codec != AudioCodec.LPCM ? format.codec : null;
        if ("media".equals(format.audioType)) {
            this.syncTracker = new SyncTracker(format.rtpClockRate);
        }
        this.playbackThread = new Thread(new TaskDispatcher(7, this), "coastplay-audio-" + format.audioType);
    }

    /** Usage-based attributes for a channel (the automotive routing, and the fallback when a ROM refuses a stream type). */
    public static AudioAttributes toAudioAttributes(AudioChannelSelection selection) {
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(selection.contentType == AudioContentType.MUSIC ? AudioAttributes.CONTENT_TYPE_MUSIC
                        : AudioAttributes.CONTENT_TYPE_SPEECH);
        switch (selection.channel) {
            case PHONE:
                return builder.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
            case NAVIGATION:
                return builder.setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).build();
            case ASSISTANT:
                return builder.setUsage(Build.VERSION.SDK_INT >= 26 ? AudioAttributes.USAGE_ASSISTANT
                        : AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY).build();
            default:
                return builder.setUsage(AudioAttributes.USAGE_MEDIA).build();
        }
    }

    // ---- the playback thread

    public final void createDecoder(String mime) throws Exception {
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, this.format.sampleRate, this.format.channels);
        if (this.format.codec == AudioCodec.OPUS) {
            ByteBuffer head = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
            head.put("OpusHead".getBytes("US-ASCII")).put((byte) 1).put((byte) this.format.channels).putShort((short) 0)
                    .putInt(this.format.sampleRate).putShort((short) 0).put((byte) 0);
            head.flip();
            mediaFormat.setByteBuffer("csd-0", head);
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(0, 0L));
            mediaFormat.setByteBuffer("csd-2", ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(0, 80_000_000L));
        } else {
            // AudioSpecificConfig of AAC-LC: object type 2, the sample rate index and the channel count.
            int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
            int index = 4;
            for (int i = 0; i < rates.length; i++) {
                if (rates[i] == this.format.sampleRate) {
                    index = i;
                }
            }
            int config = 2 << 11 | index << 7 | this.format.channels << 3;
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{(byte) (config >> 8), (byte) config}));
            mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 0);
        }
        MediaCodec created = MediaCodec.createDecoderByType(mime);
        created.configure(mediaFormat, null, null, 0);
        created.start();
        onAudioCodec(created);
    }

    public final void onAudioCodec(MediaCodec created) {
        this.codec = created;
        this.eventLog.invoke("Audio: decoder " + created.getName() + " for " + this.format.codec + " audioType=" + this.format.audioType);
    }

    public final void requestFocus() {
        Context context = this.sink.context;
        if (!this.focus || context == null || this.kind == StreamType.PHONE) {
            return;
        }
        AudioManager manager = context.getSystemService(AudioManager.class);
        if (manager == null) {
            return;
        }
        // Music takes focus for good; prompts and Siri take it for a while and let others duck.
        int gain = this.kind == StreamType.MEDIA ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        AudioFocusCompat request = new AudioFocusCompat(gain, toAudioAttributes(this.selection), change -> this.focusChange = change,
                new Handler(Looper.getMainLooper()));
        try {
            int result = request.requestFocus(manager);
            this.focusRequest = request;
            this.eventLog.invoke("Audio: focus requested gain=" + gain + " audioType=" + this.format.audioType + " granted=" + result);
        } catch (RuntimeException e) {
            this.eventLog.invoke("Audio: focus request failed " + e);
        }
    }

    /** Applies a focus change: a transient loss that allows ducking lowers this stream, a regain restores it. */
    public final void updateFocus() {
        int change = this.focusChange;
        if (change == 0) {
            return;
        }
        this.focusChange = 0;
        this.eventLog.invoke("Audio: focus change=" + change + " audioType=" + this.format.audioType);
        applyVolume(change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? 0.2F : 1.0F);
    }

    public final void startPlayback() {
        int channelMask = this.format.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minimum = AudioTrack.getMinBufferSize(this.format.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        int wanted = this.format.sampleRate * this.format.channels * 2 * Math.max(this.bufferMillis, 20) / 1000;
        BufferConfig buffer = new BufferConfig(Math.max(minimum * 2, wanted));
        AudioAttributes attributes;
        if (this.automotive) {
            attributes = toAudioAttributes(this.selection);
        } else {
            attributes = new AudioAttributes.Builder().setLegacyStreamType(this.streamType).build();
        }
        ScreenState label = new ScreenState();
        label.value = "streamType=" + this.streamType;
        ScreenState attrs = new ScreenState();
        attrs.value = attributes;
        AudioTrack created;
        try {
            AudioTrack.Builder builder = new AudioTrack.Builder().setAudioAttributes(attributes)
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(this.format.sampleRate).setChannelMask(channelMask)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(buffer.bufferSizeBytes);
            if (this.lowLatency && Build.VERSION.SDK_INT >= 26) {
                builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
            }
            created = builder.build();
            this.detail = "track";
        } catch (RuntimeException e) {
            created = (AudioTrack) new FallbackTrackFactory(this, label, this.streamType, attrs, this.selection, channelMask, buffer).invoke();
        }
        this.track = created;
        this.output = this.sink.open(this);
        created.play();
        this.playing = true;
        if (this.kind == StreamType.MEDIA) {
            // The lamps follow this player from now on, through its tracker and the track's position.
            this.lampTracker = new SegmentTracker();
            this.bassFilter = new LatencySmoother(this.format.sampleRate, created.getBufferSizeInFrames());
            this.lampStartToken = MediaLampSync.sequence.incrementAndGet();
            MediaLampSync.startToken.set(this.lampStartToken);
            MediaLampSync.worker.execute(new StateCommitTask(this.lampToken, this.lampStartToken, this.lampTracker,
                    new ActionContinuation(28, this, created)));
        }
        applyVolume(1.0F);
        this.stage = "playing";
        this.eventLog.invoke("Audio: playing " + label.value + " channel=" + this.kind + " rate=" + this.format.sampleRate
                + " channels=" + this.format.channels + " bufferBytes=" + buffer.bufferSizeBytes);
    }

    /** Drops the queued packets of an older generation (the stream was reset meanwhile). */
    public final void dropStalePackets() {
        int current = this.generation.get();
        int before = this.queue.size();
        this.queue.removeIf(packet -> ((AudioPacket) packet).generation != current);
        int dropped = before - this.queue.size();
        if (dropped > 0) {
            this.droppedPackets.addAndGet(dropped);
        }
    }

    public final void queuePacket(AudioPacket packet) throws Exception {
        byte[] rtp = packet.payload;
        if (rtp.length < 12) {
            return;
        }
        int offset = 12 + 4 * (rtp[0] & 0x0f);
        if ((rtp[0] & 0x10) != 0 && offset + 4 <= rtp.length) {
            offset += 4 + 4 * ((rtp[offset + 2] & 0xff) << 8 | rtp[offset + 3] & 0xff);
        }
        if (offset >= rtp.length) {
            return;
        }
        if (packet.marked) {
            this.gaps++;
        }
        MediaCodec current = this.codec;
        if (current == null) {
            // LPCM arrives big-endian; the track takes little-endian samples.
            byte[] pcm = new byte[(rtp.length - offset) & ~1];
            for (int i = 0; i < pcm.length; i += 2) {
                pcm[i] = rtp[offset + i + 1];
                pcm[i + 1] = rtp[offset + i];
            }
            write(pcm, pcm.length);
            return;
        }
        int index = current.dequeueInputBuffer(5_000L);
        if (index < 0) {
            this.droppedPackets.incrementAndGet();
            return;
        }
        ByteBuffer input = current.getInputBuffer(index);
        int length = rtp.length - offset;
        input.clear();
        input.put(rtp, offset, Math.min(length, input.remaining()));
        long ptsUs = (packet.sample & 0xffffffffL) * 1_000_000L / Math.max(this.format.sampleRate, 1);
        current.queueInputBuffer(index, 0, input.position(), ptsUs, 0);
    }

    public final void drainOutput(MediaCodec current) {
        while (true) {
            int index = current.dequeueOutputBuffer(this.info, 0L);
            if (index < 0) {
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    this.eventLog.invoke("Audio: decoder output " + current.getOutputFormat());
                    continue;
                }
                return;
            }
            ByteBuffer output = current.getOutputBuffer(index);
            if (output != null && this.info.size > 0) {
                byte[] pcm = new byte[this.info.size];
                output.position(this.info.offset);
                output.get(pcm);
                write(pcm, pcm.length);
            }
            current.releaseOutputBuffer(index, false);
        }
    }

    public final void write(byte[] pcm, int length) {
        AudioTrack current = this.track;
        if (current != null && length > 0) {
            current.write(pcm, 0, length);
            LatencySmoother filter = this.bassFilter;
            if (filter != null) {
                feedLamps(current, filter, pcm, length);
            }
        }
    }

    /**
     * One segment for the buffer: the level of its mono mix, of that mix's 40-180 Hz band and of its 16 bands across 20 Hz to
     * 20 kHz (each 1 at -60 dB or less up to 15 at full scale), at the frames it takes.
     */
    public final void feedLamps(AudioTrack current, LatencySmoother filter, byte[] pcm, int length) {
        int channels = this.format.channels;
        int frames = length / (2 * channels);
        if (frames == 0) {
            return;
        }
        double sum = 0.0;
        double bassSum = 0.0;
        // Band k is a band-pass of Q 2.3 (0.62 octaves wide) centred on 20 * 1000^((k + 0.5) / 16) Hz, below half the rate.
        double[] history = this.bandHistory;
        double[] cosines = new double[16];
        double[] alphas = new double[16];
        double[] power = new double[16];
        for (int band = 0; band < 16; band++) {
            double w = 2 * Math.PI * Math.min(20 * Math.pow(1000, (band + 0.5) / 16), 0.45 * this.format.sampleRate) / Math.max(this.format.sampleRate, 1);
            cosines[band] = Math.cos(w);
            alphas[band] = Math.sin(w) / 4.6;
        }
        for (int frame = 0; frame < frames; frame++) {
            double sample = 0.0;
            for (int channel = 0; channel < channels; channel++) {
                int at = (frame * channels + channel) * 2;
                sample += (short) (pcm[at] & 0xff | pcm[at + 1] << 8) / 32768.0;
            }
            sample /= channels;
            filter.fastAverage += filter.fastCoefficient * (sample - filter.fastAverage);
            filter.slowAverage += filter.slowCoefficient * (sample - filter.slowAverage);
            double bass = filter.fastAverage - filter.slowAverage;
            sum += sample * sample;
            bassSum += bass * bass;
            for (int band = 0; band < 16; band++) {
                double out = (alphas[band] * (sample - history[33]) + 2 * cosines[band] * history[band * 2]
                        - (1 - alphas[band]) * history[band * 2 + 1]) / (1 + alphas[band]);
                history[band * 2 + 1] = history[band * 2];
                history[band * 2] = out;
                power[band] += out * out;
            }
            history[33] = history[32];
            history[32] = sample;
        }
        int[] bands = new int[16];
        for (int band = 0; band < 16; band++) {
            bands[band] = MathUtils.clamp((int) Math.rint(15 + 14 / 3.0 * Math.log10(Math.sqrt(power[band] / frames))), 1, 15);
        }
        long start = this.basePtsUs + this.framesWritten;
        this.framesWritten += frames;
        Segment segment = new Segment(start, start + frames, Math.sqrt(sum / frames), Math.sqrt(bassSum / frames), bands);
        SegmentTracker tracker = this.lampTracker;
        synchronized (tracker) {
            // Played segments go into the tracker's peaks here too, so the queue stays short while no lamp reads it.
            tracker.advance((int) (this.basePtsUs + (current.getPlaybackHeadPosition() & 0xffffffffL)), false);
            tracker.pending.addLast(segment);
        }
    }

    /** Counts the track's underruns; a new one is a rebuffer. */
    public final void maintainBuffer() {
        AudioTrack current = this.track;
        if (current == null || Build.VERSION.SDK_INT < 24) {
            return;
        }
        int underruns = current.getUnderrunCount();
        if (underruns > this.lastUnderruns) {
            this.rebuffers++;
            this.lastUnderruns = underruns;
        }
    }

    /** Refreshes the live reading and, every 10 s and at the end, logs the counters. */
    public final void reportStats(boolean last) {
        AudioTrack current = this.track;
        int bytesPerMs = Math.max(this.format.sampleRate * this.format.channels * 2 / 1000, 1);
        int queuedMs = this.queue.size() * 1024 * 1000 / Math.max(this.format.sampleRate, 1);
        int trackMs = current != null ? current.getBufferSizeInFrames() * 1000 / Math.max(this.format.sampleRate, 1) : 0;
        this.liveStream = new LiveAudioStream(this.format.audioType, this.kind == StreamType.PHONE ? "CALL" : this.kind.name(),
                this.format.sampleRate, this.format.channels, this.playing, queuedMs, this.bufferMillis, trackMs,
                this.lastUnderruns, this.rebuffers);
        long now = System.nanoTime();
        if (!last && now - this.lastReportNs < 10_000_000_000L) {
            return;
        }
        this.lastReportNs = now;
        this.eventLog.invoke("Audio: stats audioType=" + this.format.audioType + " packets=" + this.packetsReceived.get()
                + " dropped=" + this.droppedSinceReport.getAndSet(0L) + " gaps=" + this.gaps + " maxGapMs=" + this.maxPacketGapMs.get()
                + " underruns=" + this.lastUnderruns + " queued=" + this.queue.size() + " bytesPerMs=" + bytesPerMs + (last ? " (end)" : ""));
    }

    /** Logs once when packets stop arriving for longer than the timeout. */
    public final void checkHealth() {
        long last = this.lastPacketAt.get();
        if (this.timeoutMillis <= 0 || last == 0L) {
            return;
        }
        long silentMs = (System.nanoTime() - last) / 1_000_000L;
        if (silentMs > this.timeoutMillis && !this.silenceLogged) {
            this.silenceLogged = true;
            this.eventLog.invoke("Audio: no packets for " + silentMs + " ms audioType=" + this.format.audioType);
        } else if (silentMs <= this.timeoutMillis) {
            this.silenceLogged = false;
        }
    }

    public final void fail(Throwable error) {
        this.running = false;
        this.eventLog.invoke("Audio: renderer failed in " + this.stage + " audioType=" + this.format.audioType + " error=" + error);
    }

    /** The stream's gain: the pipeline's duck during a navigation prompt, times a focus duck. */
    public final void applyVolume(float focusGain) {
        AudioTrack current = this.track;
        if (current == null) {
            return;
        }
        float gain = focusGain;
        AudioStream stream = this.output;
        if (this.ducked && this.kind == StreamType.MEDIA) {
            // The lower of the prompt duck and the navigation attenuation the settings give.
            float attenuation = stream != null ? (float) Math.pow(10.0, stream.attenuationDb / 20.0) : 1.0F;
            gain *= Math.min(this.duckGain, attenuation);
        }
        try {
            current.setVolume(gain);
        } catch (RuntimeException ignored) {
        }
    }

    // ---- ending

    public final void close() {
        this.running = false;
        if (!this.started) {
            release();
        }
    }

    public final synchronized void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        this.playing = false;
        MediaLampSync.INSTANCE.stopSession(this.lampStartToken);
        AudioTrack oldTrack = this.track;
        this.track = null;
        if (oldTrack != null) {
            try {
                oldTrack.stop();
            } catch (RuntimeException ignored) {
            }
            oldTrack.release();
        }
        MediaCodec oldCodec = this.codec;
        this.codec = null;
        if (oldCodec != null) {
            try {
                oldCodec.stop();
            } catch (RuntimeException ignored) {
            }
            oldCodec.release();
        }
        AudioFocusCompat request = this.focusRequest;
        Context context = this.sink.context;
        if (request != null && context != null) {
            try {
                request.abandonFocus(context.getSystemService(AudioManager.class));
            } catch (RuntimeException ignored) {
            }
        }
        this.sink.close(this);
        Task listener = this.releaseListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
