package com.evvelin.xcertplay.network;
public class LegacyChannelListener { }
