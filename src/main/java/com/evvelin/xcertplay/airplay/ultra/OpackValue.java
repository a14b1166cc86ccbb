package com.evvelin.xcertplay.airplay.ultra;

/** One OPACK value: null, a boolean, an integer, a real, a string, data, a UUID, an array or a dictionary. */
public abstract class OpackValue {
}
