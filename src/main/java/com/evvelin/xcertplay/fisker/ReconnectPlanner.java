package com.evvelin.xcertplay.fisker;

/** FiskerSupport's reconnect plan state (pendingReconnectReason) as the hotspot controller names it. */
public abstract class ReconnectPlanner extends FiskerSupport {
}
