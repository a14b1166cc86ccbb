package com.evvelin.xcertplay.hud;

import android.content.Context;

/** Runs shell commands on the head unit through link. */
public final class ShellRunner {
    public final Context context;
    public final AdbLink link;

    public ShellRunner(Context context, AdbLink link) {
        this.context = context;
        this.link = link;
    }

    public final Object run(String command) {
        return link.query(context, command);
    }
}
