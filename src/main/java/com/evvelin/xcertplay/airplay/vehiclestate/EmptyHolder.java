/*
 * Declares a final class with no fields or methods.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public final class EmptyHolder {}
