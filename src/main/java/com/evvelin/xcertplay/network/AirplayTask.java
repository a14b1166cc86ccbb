/*
 * Binds one AirPlay session to an action code fixed at construction, so the session can later be
 * checked or closed through the Task interface.
 */
package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

import unnamed.Task;
import unnamed.c53;

/**
 * Action 0 reports whether the session's control channel has a peer;
 * any other action closes the session.
 */
public final class AirplayTask implements Task {
    /**
     * Only 0 has its own branch; every other value, negatives included, falls through to closing
     * the session.
     */
    public final int action;
    public final AirPlaySession2 session;

    public AirplayTask(AirPlaySession2 session, int action) {
        this.action = action;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        AirPlaySession2 session = this.session;
        switch (action) {
            case 0:
                {
                    int serviceId = CarPlayVpnService.SERVICE_ID;
                    // Returns a Boolean that depends only on peerName being non-null, not on its
                    // content.
                    return session.controlChannel.peerName != null;
                }
            default:
                session.close();
                return c53.a;
        }
    }
}
