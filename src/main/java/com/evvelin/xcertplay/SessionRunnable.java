package com.evvelin.xcertplay;

import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.transport.TransportHandle;

/**
 * Session work handed to the session executor. Kind 4 closes the transport of an iPhone that
 * re-enumerated while the session was being stopped.
 */
public final class SessionRunnable implements Runnable {
    public final SessionController controller;
    public final int kind;

    public SessionRunnable(SessionController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TransportHandle transport = controller.activeTransport;
        if (transport != null) {
            transport.close();
        }
    }
}
