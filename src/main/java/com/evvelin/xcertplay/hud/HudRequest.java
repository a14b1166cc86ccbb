package com.evvelin.xcertplay.hud;

import unnamed.Task;

/** Work on a helper session: kind 0 stops it; result keeps what the job returned. */
public final class HudRequest implements Task {
    public final HudDevice device;
    public final int kind;
    public volatile Object result;

    public HudRequest(HudDevice device, int kind) {
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            device.close();
        }
        result = device.state;
        return result;
    }
}
