package com.evvelin.xcertplay.hud;

import android.content.Context;

/** Shell commands for the HUD through the head unit's adbd, with a time limit. */
public final class HudChannel {
    public final AdbLink link;

    public HudChannel(AdbLink link) {
        this.link = link;
    }

    public final String run(Context context, String command, long timeoutMillis) {
        return link.queryWithTimeout(context, command, (int) Math.min(timeoutMillis, Integer.MAX_VALUE));
    }
}
