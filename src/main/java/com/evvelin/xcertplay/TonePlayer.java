/*
 * Plays a short fixed tone away from the main thread. A single-thread executor runs playback, and
 * the current AudioTrack sits in an AtomicReference so close can reach it from another thread.
 * generation is a counter that close increments. createToneBytes builds a fresh PCM buffer on each
 * call.
 */
package com.evvelin.xcertplay;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class TonePlayer implements Closeable {
    public final SettingsRowAction listener;
    public final Handler mainHandler;
    public final ExecutorService executor;
    public final AtomicInteger generation;
    public final AtomicReference track;
    public Future playback;
    public volatile boolean closed;

    public TonePlayer(SettingsRowAction settingsRowAction) {
        this.listener = settingsRowAction;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        this.generation = new AtomicInteger();
        this.track = new AtomicReference<>();
    }

    // 880 Hz sine, 28800 samples at 48 kHz, 480-sample fade in and out, 16-bit little-endian PCM
    public static byte[] createToneBytes() {
        // Each sample takes two bytes, so 28800 samples need 57600 bytes.
        byte[] samples = new byte[57600];
        for (int i = 0; i < 28800; i++) {
            double position = i;
            // The envelope ramps linearly at both ends: 0 at i = 0, 0.5 at i = 240, 1 from 480
            // through 28319, and back to 0 at i = 28799.
            double envelope = Math.min(1.0, Math.min(position / 480.0, (28799 - i) / 480.0));
            if (envelope < 0.0) {
                envelope = 0.0;
            }
            // The scale is 0.45 of the full 16-bit range, so the peak is about 14745.
            int sample = (int) (Math.sin(position * 5529.203070318036 / 48000.0) * envelope * 32767.0 * 0.45);
            int offset = i * 2;
            // The low byte comes first; a sample of -2 writes 0xFE then 0xFF.
            samples[offset] = (byte) sample;
            samples[offset + 1] = (byte) (sample >>> 8);
        }
        return samples;
    }

    @Override
    public final void close() {
        // closed is volatile, so other threads see it without a lock. close then cancels the
        // future with interruption, stops the track, and shuts the executor down so it accepts no
        // new playback.
        this.closed = true;
        this.generation.incrementAndGet();
        Future playback = this.playback;
        if (playback != null) {
            playback.cancel(true);
        }
        AudioTrack audioTrack = (AudioTrack) this.track.get();
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (Throwable e) {
                // stop failures are ignored
            }
        }
        this.executor.shutdownNow();
    }
}
