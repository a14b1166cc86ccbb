package com.evvelin.xcertplay.network;
public class LegacyChannelOutcomeUnknown extends java.io.IOException { }
