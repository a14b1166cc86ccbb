package com.evvelin.xcertplay.transport;

/** Outcome of connecting to the iPhone over USB: Connected or Failed. */
public abstract class Result {
}
