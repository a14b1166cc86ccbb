package com.evvelin.xcertplay.network;

/** The car hotspot a wireless start announces to the iPhone, as carried in its Wi-Fi event. */
public final class HotspotInfo {
}
