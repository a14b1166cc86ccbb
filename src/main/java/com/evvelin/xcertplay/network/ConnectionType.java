package com.evvelin.xcertplay.network;
public enum ConnectionType { A }
