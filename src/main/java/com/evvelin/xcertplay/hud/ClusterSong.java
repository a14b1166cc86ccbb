/*
 * Immutable value describing a song for the cluster display: its text, whether it is playing, a
 * display line and an optional source number. A flags argument lets callers take defaults for the
 * line and source, and equals, hashCode and toString all cover the same four fields.
 */
package com.evvelin.xcertplay.hud;

import unnamed.LogFormat;
import unnamed.ContentEquality;

public final class ClusterSong {
    public final String text;
    public final boolean playing;
    public final String line;
    public final Integer source;

    public ClusterSong(String text, boolean playing, String line, Integer source, int flags) {
        // Bit 4: line defaults to text; bit 8: source defaults to null
        String resolvedLine = (flags & 4) != 0 ? text : line;
        this.source = (flags & 8) != 0 ? null : source;

        this.text = text;
        this.playing = playing;
        this.line = resolvedLine;
    }

    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ClusterSong) {
                ClusterSong other = (ClusterSong) o;
                // text and line are dereferenced directly, so a null text or line in this object
                // throws here. Only source goes through ContentEquality.
                if (text.equals(other.text) && playing == other.playing && line.equals(other.line)
                        && ContentEquality.equal(source, other.source)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds text, playing and line with multiplier 31, then adds the source hash, or 0 when
        // source is null.
        return LogFormat.hashWith(LogFormat.hashWith(this.text.hashCode() * 0x1F,
                        0x1F, playing),
                0x1F, line) +
                (source != null ?
                source.hashCode()
                : 0x0);
    }

    public final String toString() {
        return "ClusterSong(" +
                "text=" + text
                + ", " +
                "playing=" + playing
                + ", " +
                "line=" + line
                + ", " +
                "source=" + source
                + ")";
    }
}
