package com.evvelin.xcertplay.media;

import java.util.LinkedHashMap;

import unnamed.MultiStateHolder;
import unnamed.Task;

/**
 * Entries per channel with the stream type and the time until which they
 * hold.
 */
public abstract class StreamCache {
    /**
     * Shared holder. Every write locks on it, which covers both the entries map and its clock.
     */
    public static final MultiStateHolder CACHE = new MultiStateHolder(18);

    /**
     * Records {@code streamType} for {@code channel} until now plus
     * {@code offsetMillis} (negative counts as 0) plus 900 ms, unless the
     * channel is already released.
     */
    public static void put2(Flag channel, Integer streamType, long offsetMillis, boolean isPriorityAudio) {
        channel.getClass();
        MultiStateHolder cache = StreamCache.CACHE;
        synchronized (cache) {
            // The released check and the put happen under one lock. Example: an offset of -50
            // gives now + 900, and an offset of 100 gives now + 1000.
            if (!channel.value) {
                ((LinkedHashMap) cache.secondary).put(channel, new PriorityEntry(streamType,
                        ((Number) ((Task) cache.primary).invoke()).longValue() + (offsetMillis < 0L ? 0L : offsetMillis) + 900L,
                        isPriorityAudio));
            }
        }
    }
}
