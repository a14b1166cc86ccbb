package com.evvelin.xcertplay.update;

/**
 * Two separate DownloadTracker instances held for the life of the process.
 */
public abstract class ChannelHolder {

    public static final DownloadTracker PRIMARY = new DownloadTracker();

    public static final DownloadTracker SECONDARY = new DownloadTracker();
}
