/*
 * Pairs a decode source with a free-text reason. Equality needs the same source by identity and
 * equal reasons, and two null reasons count as equal.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;

public final class PlaybackChoice {
    public final DecodeSource source;
    public final String reason;

    public PlaybackChoice(DecodeSource source, String reason) {
        this.source = source;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlaybackChoice)) {
            return false;
        }
        PlaybackChoice other = (PlaybackChoice) o;
        if (source != other.source) {
            return false;
        }
        if (!ContentEquality.areEqual(reason, other.reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // source must be non-null or hashCode throws; a null reason adds 0.
        int hash = source.hashCode() * 31;
        return hash + (reason == null ? 0 : reason.hashCode());
    }

    @Override
    public final String toString() {
        return "Choice(source=" + source + ", reason=" + reason + ")";
    }
}
