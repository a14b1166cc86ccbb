package com.evvelin.xcertplay.fisker;

/**
 * Ties a repeat of a sent frame to the request that produced it. The repeat is dropped once a
 * newer request on the same frame has been queued (its generation moved on).
 */
public final class RepeatGuard {
    public final int key;
    public final int generation;
    public final CommandGroup group;

    public RepeatGuard(int key, int generation, CommandGroup group) {
        this.key = key;
        this.generation = generation;
        this.group = group;
    }
}
