/*
 * Each new instance takes the next value of a shared atomic counter, so serials start at 1 and
 * differ across threads.
 */
package com.evvelin.xcertplay.airplay;

import java.util.concurrent.atomic.AtomicLong;

public final class UniqueId {
    public final long serial = NEXT_ID.incrementAndGet();

    public static final AtomicLong NEXT_ID = new AtomicLong();
}
