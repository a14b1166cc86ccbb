package com.evvelin.xcertplay.network;

/** An event of the wireless control discovery and its connect probes, for the session log. */
public interface ProbeOutcome {
}
