package com.evvelin.xcertplay.network;
public enum TransportChoice { BLUETOOTH, HOTSPOT, EITHER }
