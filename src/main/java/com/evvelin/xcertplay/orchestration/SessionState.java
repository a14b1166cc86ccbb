package com.evvelin.xcertplay.orchestration;

import unnamed.Task;

/**
 * One wireless attempt's AirPlay start: the first TCP accept, the pending no-TCP timeout and
 * whether the attempt has finished. All fields are guarded by this object's lock.
 */
public final class SessionState {
    public final int generation;
    public final SessionController logger;
    public Long firstTcpAtNs;
    public Task timeout;
    public boolean established;
    public boolean finished;

    public SessionState(int generation, SessionController logger, Task timeout) {
        this.generation = generation;
        this.logger = logger;
        this.timeout = timeout;
    }

    /** Marks the AirPlay control connection as up; false once the attempt has finished. */
    public final synchronized boolean markEstablished() {
        if (finished) return false;
        established = true;
        return true;
    }

    /** Finishes the attempt and withdraws its pending timeout. */
    public final synchronized void end() {
        finished = true;
        Task pending = timeout;
        timeout = null;
        if (pending != null) {
            pending.invoke();
        }
    }
}
