package com.evvelin.xcertplay.fisker;

/** Body readings the car reports for its own settings and openings (lamps, windows, belts, body details). */
public abstract class SettingChange extends BodySignal {
}
