package com.evvelin.xcertplay.network;
public enum NetworkProbeResult { CANCELLED }
