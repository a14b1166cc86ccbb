package com.evvelin.xcertplay.transport;

public final class UsbTransport {}
