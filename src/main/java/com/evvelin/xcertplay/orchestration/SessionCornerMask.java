package com.evvelin.xcertplay.orchestration;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

/** Rounded-corner mask the iPhone asked for, kept with the session that sent it. */
public final class SessionCornerMask {
    public final AirPlaySession2 session;
    public final byte[] corners;
    public final int opacity;

    public SessionCornerMask(AirPlaySession2 session, byte[] corners, int opacity) {
        this.session = session;
        this.corners = corners;
        this.opacity = opacity;
    }
}
