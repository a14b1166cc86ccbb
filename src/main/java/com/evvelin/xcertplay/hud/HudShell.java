package com.evvelin.xcertplay.hud;

/** Shell over the head unit's adbd for the DiLink 3 cluster (enabling and disabling the stock map). */
public final class HudShell {
    public static final AdbLink adbLink = new AdbLink("DiPlay-BYD-DiLink3");
}
