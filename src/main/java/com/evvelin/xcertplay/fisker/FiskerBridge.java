package com.evvelin.xcertplay.fisker;

/** FiskerSupport's shared state (appContext for the root shell) as the recent-apps loader names it. */
public abstract class FiskerBridge extends FiskerSupport {
}
