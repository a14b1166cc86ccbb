package com.evvelin.xcertplay;

/**
 * The host's running session, as far as the host's own controls reach it.
 */
public final class HostSession {
    public final ModeController modeController;

    public HostSession(ModeController modeController) {
        this.modeController = modeController;
    }
}
