package com.evvelin.xcertplay.fisker;

/** Base of the Wi-Fi driver kit states (Idle, Busy, Kept, Marker). */
public abstract class Status extends FiskerSupport {
}
