package com.evvelin.xcertplay.transport;

/** Outcome of opening the CH341 adapter: TransportOpened or TransportFailed. */
public abstract class TransportResult {
}
