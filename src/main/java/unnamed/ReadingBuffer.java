package unnamed;

import com.evvelin.xcertplay.media.LiveVideoCounters;
import com.evvelin.xcertplay.media.LiveVideoReading;

import java.util.ArrayDeque;

/**
 * The last few video counter samples with their times. A reading compares the newest sample with
 * the oldest one kept: frames shown and received per second, and the mean decode time per frame.
 * Missing counters, or counters that went back (a new session), start the window again. The
 * boolean argument is not used.
 */
public final class ReadingBuffer {
    public final int capacity;
    public final ArrayDeque<Long> times = new ArrayDeque<>();
    public final ArrayDeque<LiveVideoCounters> samples = new ArrayDeque<>();

    public ReadingBuffer(int capacity, boolean unused) {
        this.capacity = capacity;
    }

    public LiveVideoReading sample(LiveVideoCounters counters, long now) {
        LiveVideoCounters last = samples.peekLast();
        if (counters == null || (last != null && (counters.rendered < last.rendered || counters.received < last.received))) {
            times.clear();
            samples.clear();
            if (counters == null) {
                return null;
            }
        }
        times.addLast(now);
        samples.addLast(counters);
        while (samples.size() > capacity) {
            times.removeFirst();
            samples.removeFirst();
        }
        LiveVideoCounters first = samples.peekFirst();
        long elapsed = now - times.peekFirst();
        if (elapsed <= 0) {
            return null;
        }
        int shownFps = (int) ((counters.rendered - first.rendered) * 1000L / elapsed);
        int receivedFps = (int) ((counters.received - first.received) * 1000L / elapsed);
        long decoded = counters.decodeSamples - first.decodeSamples;
        int decodeMillis = decoded > 0 ? (int) ((counters.decodeNanos - first.decodeNanos) / decoded / 1000000L) : 0;
        return new LiveVideoReading(shownFps, receivedFps, decodeMillis);
    }
}
