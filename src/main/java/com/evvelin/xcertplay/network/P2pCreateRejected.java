package com.evvelin.xcertplay.network;
public class P2pCreateRejected extends java.io.IOException { }
