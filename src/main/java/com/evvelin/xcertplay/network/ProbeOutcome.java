package com.evvelin.xcertplay.network;
public interface ProbeOutcome { }
