/*
 * An immutable pair of a live video reading and an audio list, with equality and hashing over both
 * fields. Comparisons go through ContentEquality.areEqual, and video may be null.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.media.LiveVideoReading;

import java.util.List;

import unnamed.ContentEquality;

public final class MediaSnapshot {
    public final LiveVideoReading video;
    public final List audio;

    public MediaSnapshot(LiveVideoReading video, List audio) {
        this.video = video;
        this.audio = audio;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MediaSnapshot)) {
            return false;
        } else {
            MediaSnapshot snapshot = (MediaSnapshot)other;
            if (!ContentEquality.areEqual(this.video, snapshot.video)) {
                return false;
            } else if (!ContentEquality.areEqual(this.audio, snapshot.audio)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        LiveVideoReading video = this.video;
        int result;
        // The hash is 31 times the video hash (0 when video is null) plus the audio list hash.
        // Unlike video, audio must be non-null here.
        if (video == null) {
            result = 0;
        } else {
            result = video.hashCode();
        }

        result *= 31;
        return this.audio.hashCode() + result;
    }

    public String toString() {
        return "Snapshot(video=" + this.video + ", audio=" + this.audio + ')';
    }
}
