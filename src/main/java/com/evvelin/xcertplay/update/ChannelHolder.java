/*
 * Holds two shared DownloadTracker instances, primary and secondary, for process-wide use.
 */
package com.evvelin.xcertplay.update;

public abstract class ChannelHolder {

    public static final DownloadTracker primary = new DownloadTracker();

    public static final DownloadTracker secondary = new DownloadTracker();
}
