package com.evvelin.xcertplay;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

import unnamed.UnaryFunction;

/**
 * Decodes artwork bytes off the caller's thread and hands the images to a sink (see CacheWorker).
 * A request is kept only while its owner is currentToken and its slot's version in lastUsed is
 * unchanged; stale images go to releaser. All fields are guarded by lock.
 */
public final class ByteCache {
    public final Object lock = new Object();
    /**
     * Requests waiting to be decoded, by slot id, oldest first.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
    /**
     * Decoded results waiting for delivery, by slot id, oldest first.
     */
    public final LinkedHashMap pending = new LinkedHashMap();
    public final long[] lastUsed;
    public final UnaryFunction reader;
    public final UnaryFunction releaser;
    public final ResultSink encoder;
    /**
     * Runs the decode worker.
     */
    public final Executor executor;
    /**
     * Runs the delivery worker.
     */
    public final Executor store;
    public Object currentToken;
    /**
     * A decode worker is queued or running.
     */
    public boolean scheduled;
    /**
     * A delivery worker is queued or running.
     */
    public boolean closed;

    public ByteCache(int slots, UnaryFunction reader, UnaryFunction releaser, ResultSink encoder, Executor executor, Executor store) {
        this.lastUsed = new long[slots];
        this.reader = reader;
        this.releaser = releaser;
        this.encoder = encoder;
        this.executor = executor;
        this.store = store;
    }
}
