package com.evvelin.xcertplay.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.BinaryFunction;

/**
 * The Opus encoder the microphone uplink uses when the platform's own one cannot be made: the first Opus encoder in the
 * codec list, mono 16-bit PCM in, Opus packets out. errorLog (tag, throwable) hears why it could not start.
 */
public final class FallbackConnection implements AutoCloseable {
    public final int sampleRate;
    public final BinaryFunction errorLog;
    public final boolean byType;
    public MediaCodec encoder;
    public boolean ready;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public FallbackConnection(int sampleRate, BinaryFunction errorLog, int defaults) {
        this(sampleRate, errorLog, false);
    }

    public FallbackConnection(int sampleRate) {
        this(sampleRate, null, false);
    }

    public FallbackConnection(int sampleRate, BinaryFunction errorLog, boolean byType) {
        this.sampleRate = sampleRate;
        this.errorLog = errorLog;
        this.byType = byType;
    }

    public final synchronized boolean initialize() {
        if (this.ready) {
            return true;
        }
        MediaCodec created = null;
        try {
            if (this.byType) {
                created = MediaCodec.createEncoderByType("audio/opus");
            } else {
                for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    if (info.isEncoder() && java.util.Arrays.asList(info.getSupportedTypes()).contains("audio/opus")) {
                        created = MediaCodec.createByCodecName(info.getName());
                        break;
                    }
                }
            }
            if (created == null) {
                return false;
            }
            MediaFormat format = MediaFormat.createAudioFormat("audio/opus", this.sampleRate, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            created.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            created.start();
            this.encoder = created;
            this.ready = true;
        } catch (Exception e) {
            if (created != null) {
                created.release();
            }
            if (this.errorLog != null) {
                this.errorLog.invoke("Opus encoder unavailable", e);
            }
        }
        return this.ready;
    }

    public final boolean isReady() {
        return initialize();
    }

    /** Encodes one frame of 16-bit little-endian PCM; returns the packets the encoder gave back (often one). */
    public final synchronized List<byte[]> encode(byte[] pcm) {
        ArrayList<byte[]> out = new ArrayList<>();
        MediaCodec codec = this.encoder;
        if (codec == null) {
            return out;
        }
        int index = codec.dequeueInputBuffer(10_000L);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            codec.queueInputBuffer(index, 0, length, System.nanoTime() / 1000L, 0);
        }
        while (true) {
            int outIndex = codec.dequeueOutputBuffer(this.info, 10_000L);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;
                }
                return out;
            }
            ByteBuffer output = codec.getOutputBuffer(outIndex);
            if ((this.info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && output != null && this.info.size > 0) {
                byte[] packet = new byte[this.info.size];
                output.position(this.info.offset);
                output.get(packet);
                out.add(packet);
            }
            codec.releaseOutputBuffer(outIndex, false);
        }
    }

    @Override
    public final synchronized void close() {
        MediaCodec codec = this.encoder;
        this.encoder = null;
        this.ready = false;
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
        }
    }
}
