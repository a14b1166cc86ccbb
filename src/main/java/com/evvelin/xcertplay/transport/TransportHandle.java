package com.evvelin.xcertplay.transport;

public class TransportHandle {}
