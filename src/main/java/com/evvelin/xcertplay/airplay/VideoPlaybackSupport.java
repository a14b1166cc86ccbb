package com.evvelin.xcertplay.airplay;

import java.util.List;

import unnamed.EmptyIterable;

/** Feature bits set in addition to the video-in-car features; none unless a build asks for more. */
public final class VideoPlaybackSupport {
    public static volatile List extraFeatureBits = EmptyIterable.INSTANCE;
}
