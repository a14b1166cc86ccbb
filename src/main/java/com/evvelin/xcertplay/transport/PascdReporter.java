/*
 * Wraps another TransportHandle and appends a $PASCD wheel-speed sentence to what the delegate
 * returns, but only while request id 4 is in the latest request set. Each nextSentence call drains
 * the speed source, formats its samples and updates counters that are logged and reset once at
 * least 60000 clock units have passed. Closing stops the speed source and closes the delegate;
 * start starts the speed source only when speed is requested.
 */
package com.evvelin.xcertplay.transport;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.evvelin.xcertplay.hud.ClockSource;

import unnamed.Collections2;
import unnamed.Task;
import unnamed.UnaryFunction;

public final class PascdReporter extends TransportHandle {
    public final TransportHandle delegate;
    public final SpeedSource speedSource;
    public final UnaryFunction logger;
    public final Task clock;
    /**
     * Written by updateRequests and read by nextSentence and start; volatile makes the latest
     * value visible across threads.
     */
    public volatile boolean speedRequested;

    /**
     * Set to -1 here; the first nextSentence call replaces it with the clock's current value.
     */
    public long lastLogTime;
    public int updateCount;
    public int positionCount;
    public int wheelSpeedCount;
    public int wheelSpeedSamples;
    /**
     * Speed of the newest sample in km/h; it is not reset with the counters, so a log can show a
     * value from an earlier window.
     */
    public Double lastSpeed;

    public PascdReporter(TransportHandle delegate, SpeedSource speedSource, UnaryFunction logger) {
        ClockSource clockSource = new ClockSource(21);
        this.delegate = delegate;
        this.speedSource = speedSource;
        this.logger = logger;
        this.clock = clockSource;
        this.lastLogTime = -1L;
    }

    @Override
    public void close() {
        this.speedSource.stop();
        this.delegate.close();
    }

    @Override
    public String nextSentence() {
        String sentence = this.delegate.nextSentence();
        // When speed is not requested, the source is not drained and no PASCD is added.
        SpeedBatch speedBatch = speedRequested ? speedSource.drain() : null;
        String pascd = speedBatch != null ? formatPascd(speedBatch) : null;

        long now = ((Number) this.clock.b()).longValue();
        if (lastLogTime < 0) lastLogTime = now;
        updateCount++;
        if (sentence != null) positionCount++;
        if (speedBatch != null && !speedBatch.samples.isEmpty()) {
            wheelSpeedCount++;
            wheelSpeedSamples += speedBatch.samples.size();
            // m/s to km/h
            lastSpeed = ((SpeedSample) Collections2.last(speedBatch.samples)).speed * 3.6;
        }
        // Example: lastLogTime 0 and now 61000 log "last 61 s", then the window restarts at 61000.
        if (now - lastLogTime >= 60_000L) {
            String sourceState = "";
            if (speedRequested && wheelSpeedCount == 0) {
                String reads = speedSource.status();
                sourceState = reads != null ? " wheelSpeedReads=[" + reads + "]" : "";
            }
            String lastSpeedStr = lastSpeed != null ? String.format(Locale.US, "%.1f", lastSpeed) + " km/h" : "none";
            logger.a("Location: last " + ((now - lastLogTime) / 1000L) + " s"
                    + " updates=" + updateCount
                    + " withPosition=" + positionCount
                    + " withWheelSpeed=" + wheelSpeedCount
                    + " wheelSpeedSamples=" + wheelSpeedSamples
                    + " lastWheelSpeed=" + lastSpeedStr
                    + " speedRequested=" + speedRequested
                    + sourceState);
            lastLogTime = now;
            updateCount = 0;
            positionCount = 0;
            wheelSpeedCount = 0;
            wheelSpeedSamples = 0;
        }
        // Without a delegate sentence the PASCD line is returned alone, or null when there is
        // none.
        if (sentence == null) return pascd;
        return sentence + (pascd != null ? pascd : "");
    }

    @Override
    public void updateRequests(Set set) {
        // Speed counts as requested when the set contains Integer 4.
        speedRequested = set.contains(4);
        delegate.updateRequests(set);
    }

    @Override
    public boolean start() {
        boolean delegateStarted = delegate.start();
        if (speedRequested) speedSource.start();
        // Reports started when the delegate started or speed is requested.
        return delegateStarted || speedRequested;
    }

    /**
     * Builds "$PASCD,<first time s>,C,<kind symbol>,0,<count>" followed by an offset-in-seconds
     * and speed pair per sample; returns null when there are no samples.
     */
    private static String formatPascd(SpeedBatch batch) {
        List samples = batch.samples;
        if (samples.isEmpty()) return null;
        long firstTimestamp = ((SpeedSample) Collections2.first(samples)).timestampMillis;
        StringBuilder sb = new StringBuilder();
        sb.append("PASCD,");
        sb.append(String.format(Locale.US, "%.3f", (double) firstTimestamp / 1000.0));
        sb.append(",C,");
        sb.append(batch.kind.symbol);
        sb.append(",0,");
        sb.append(samples.size());
        Iterator it = samples.iterator();
        while (it.hasNext()) {
            SpeedSample sample = (SpeedSample) it.next();
            sb.append(',');
            sb.append(String.format(Locale.US, "%.2f", (double) (sample.timestampMillis - firstTimestamp) / 1000.0));
            sb.append(',');
            double speed = sample.speed;
            // Negative speeds are written as 0.
            if (speed < 0.0) speed = 0.0;
            sb.append(String.format(Locale.US, "%.3f", speed));
        }
        String data = sb.toString();
        // NMEA checksum: XOR of all characters between '$' and '*'
        int checksum = 0;
        // Example: data "AB" gives 0x41 ^ 0x42 = 0x03, so the line ends "*03" and CRLF.
        for (int i = 0; i < data.length(); i++) checksum ^= data.charAt(i);
        return "$" + data + "*" + String.format(Locale.US, "%02X", checksum) + "\r\n";
    }
}
