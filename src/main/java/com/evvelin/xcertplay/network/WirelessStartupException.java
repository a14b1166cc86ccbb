package com.evvelin.xcertplay.network;
public class WirelessStartupException extends java.io.IOException { }
