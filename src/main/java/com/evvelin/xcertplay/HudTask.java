package com.evvelin.xcertplay;

import com.evvelin.xcertplay.hud.HudDevice;
import com.evvelin.xcertplay.hud.HudLayoutData;

import unnamed.Task;

/**
 * Work run on the HUD helper's worker. Kind 24 sends the HUD picture layout ("layout left top
 * width height flags", or "layout none" to clear it) and returns the helper's reply.
 */
public final class HudTask implements Task {
    public final int kind;
    public final HudLayoutData data;
    public final HudDevice device;

    public HudTask(int kind, HudLayoutData data, HudDevice device) {
        this.kind = kind;
        this.data = data;
        this.device = device;
    }

    @Override
    public final Object invoke() {
        HudLayoutData data = this.data;
        String command = data == null ? "layout none"
                : "layout " + data.left + ' ' + data.top + ' ' + data.width + ' ' + data.height + ' ' + data.flags;
        return this.device.request(5000, command);
    }
}
