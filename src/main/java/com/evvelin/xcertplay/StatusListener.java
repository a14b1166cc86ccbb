package com.evvelin.xcertplay;

/**
 * Empty marker interface with no methods for implementers to provide.
 */
public interface StatusListener {}
