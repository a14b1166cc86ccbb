package com.evvelin.xcertplay.network;
public class P2pConfigBuildCompatibilityFailure extends java.io.IOException { }
