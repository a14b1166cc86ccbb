package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.fisker.TaskDispatcher;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import unnamed.UnaryFunction;

/**
 * Samples a diagnostic line every intervalMs on its own daemon thread, keeps the last few and
 * tells the listener a summary each time, until stopped.
 */
public final class SamplingMonitor {
    public final String label;
    public final Supplier sampler;
    public final UnaryFunction listener;
    public final long intervalMs;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final ArrayDeque history = new ArrayDeque();
    public volatile String lastSample;
    public int samples;

    public SamplingMonitor(String label, Supplier sampler, UnaryFunction listener, long intervalMs) {
        this.label = label;
        this.sampler = sampler;
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    public final void start() {
        Thread thread = new Thread(new TaskDispatcher(10, this), "xcertplay-sampling-" + label);
        thread.setDaemon(true);
        thread.start();
    }

    public final synchronized String describe() {
        return label + " #" + samples + " " + lastSample;
    }

    /** Keeps the sample among the last eight; a final sample ends the monitor. */
    public final synchronized void record(String sample, boolean last) {
        samples++;
        history.addLast(sample);
        while (history.size() > 8) history.removeFirst();
        if (last) stopped.set(true);
    }
}
