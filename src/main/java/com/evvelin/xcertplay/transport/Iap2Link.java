package com.evvelin.xcertplay.transport;

public final class Iap2Link {}
