package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.iap2.session.Iap2Session;

/** Closes an iAP2 session as one of a controller's close tasks (kind 0). */
public final class SessionCloseTask implements Runnable {
    public final Iap2Session session;
    public final int kind;

    public SessionCloseTask(Iap2Session session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        session.close();
    }
}
