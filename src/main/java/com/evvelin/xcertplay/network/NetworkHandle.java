package com.evvelin.xcertplay.network;

/** The USB network of a wired start, as handed to the start poll. */
public final class NetworkHandle {
}
