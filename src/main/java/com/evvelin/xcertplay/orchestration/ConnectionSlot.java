/*
 * Holds one connection's generation, payload, flags and owner, with every method synchronized on
 * the slot. arm goes through reset first, so a newly armed slot has no payload and both flags
 * false until they are set elsewhere.
 */
package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.TaskRunner;

public final class ConnectionSlot {
    public int generation;
    public Object payload;
    public boolean ready;
    public boolean active;
    public TaskRunner owner;

    public final synchronized void arm(int generation, TaskRunner owner) {
        reset();
        this.generation = generation;
        this.owner = owner;
    }

    public final synchronized void reset() {
        generation = -1;
        payload = null;
        ready = false;
        active = false;
        owner = null;
    }

    /**
     * True only when the generation matches, a payload is set and active is true; ready is not
     * consulted. After reset the generation is -1.
     */
    public final synchronized boolean isCurrent(int generation) {
        boolean current = false;
        if (this.generation != generation) {
            return false;
        }
        if (payload == null) {
            return current;
        }
        if (active) {
            current = true;
        }
        return current;
    }
}
