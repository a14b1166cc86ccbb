/*
 * Runs one of two timeout checks against a session. If the awaited event has not happened and the
 * session is not drained, it logs and makes the session answer its held messages.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.Unit;
import unnamed.Task;

/** One watchdog timer, kind tells which. */
public final class ScreenWatchdog implements Task {
    public final int kind;
    public final VehicleStateSession owner;

    public ScreenWatchdog(VehicleStateSession owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public final Object invoke() {
        // Kind 0 waits on firstFrameSeen, and every other kind value waits on pictureSent.
        switch (kind) {
            case 0: {
                final Unit result = Unit.INSTANCE;
                final VehicleStateSession session = owner;
                boolean done;
                // The flags are read under the session's monitor, which is released before logging
                // and answerHeldMessages run.
                synchronized (session) { done = session.firstFrameSeen || session.drained; }
                if (!done) { session.log.write("vehicleState: no screen after 10 s, answering anyway"); session.answerHeldMessages("no screen after 10 s"); }
                return result;
            }
            default: {
                final Unit result = Unit.INSTANCE;
                final VehicleStateSession session = owner;
                boolean done;
                synchronized (session) { done = session.pictureSent || session.drained; }
                if (!done) { session.log.write("vehicleState: no picture 15 s after the first frame, answering anyway"); session.answerHeldMessages("no picture after the first frame"); }
                return result;
            }
        }
    }
}
