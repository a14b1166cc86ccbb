package com.evvelin.xcertplay.hud;

/** The standalone output's run of one route; task clears the HUD after the route ended. */
public final class HudSession {
    public final PendingTask task = new PendingTask();
}
