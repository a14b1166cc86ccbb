package com.evvelin.xcertplay.hud;

import com.evvelin.xcertplay.AppContextHolder;

import unnamed.AdbTarget;
import unnamed.UnaryFunction;

/** Runs a HUD shell command on the head unit and hands the output (null on failure) to callback. */
public final class HudSender {
    public static final HudChannel channel = new HudChannel(new AdbLink("DiPlay-HUD"));

    public static void send(AdbTarget target, long timeoutMillis, String command, UnaryFunction callback) {
        callback.invoke(AppContextHolder.appContext == null ? null : channel.run(AppContextHolder.appContext, command, timeoutMillis));
    }
}
