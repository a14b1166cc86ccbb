package com.evvelin.xcertplay.transport;

/** One deadline of the wired control bring-up: step gives the milliseconds left, 0 once it passed. */
public final class ControlStep {
    public final long deadlineNanos;

    public ControlStep(long timeoutMillis) {
        long now = System.nanoTime();
        this.deadlineNanos = Long.MAX_VALUE - now < timeoutMillis * 1_000_000L ? Long.MAX_VALUE : now + timeoutMillis * 1_000_000L;
    }

    /** Rounded up to whole milliseconds and capped at five minutes. */
    public long step() {
        long left = deadlineNanos - System.nanoTime();
        return left <= 0 ? 0 : Math.min(300_000L, (left + 999_999L) / 1_000_000L);
    }
}
