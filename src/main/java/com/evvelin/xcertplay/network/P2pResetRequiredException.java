package com.evvelin.xcertplay.network;
public class P2pResetRequiredException extends java.io.IOException { }
