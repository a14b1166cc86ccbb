package com.evvelin.xcertplay.airplay.ultra;

/** The data streams a session has set up; read and written under this object's lock. */
public final class DataStreamSession {
    public UiSyncConnection uiSync;
}
