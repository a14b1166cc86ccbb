package com.evvelin.xcertplay.fisker;

/** Body readings that describe the drive state reported to the ICC. */
public abstract class IccState extends BodySignal {
}
