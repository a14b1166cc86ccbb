package com.evvelin.xcertplay.compat;

/**
 * Result of reading the MFi chip's protocol major version: the value read or the failure.
 */
public abstract class ProtocolReadOutcome {
}
