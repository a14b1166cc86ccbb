package com.evvelin.xcertplay.fisker;

/** Base of the driver-kit scan results (skip, update available). */
public abstract class ScanEvent extends FiskerSupport {
}
