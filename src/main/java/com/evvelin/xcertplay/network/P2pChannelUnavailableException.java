package com.evvelin.xcertplay.network;
public class P2pChannelUnavailableException extends java.io.IOException { }
