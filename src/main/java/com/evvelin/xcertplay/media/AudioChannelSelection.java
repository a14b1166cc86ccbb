/*
 * Immutable audio routing choice produced by chooseAudioAttributes, with value equality over all
 * three fields.
 */
package com.evvelin.xcertplay.media;

import unnamed.LogFormat;

public final class AudioChannelSelection {
    public final StreamType channel;
    public final AudioContentType contentType;
    /**
     * A plain int (3 or 14 in chooseAudioAttributes), separate from the StreamType enum stored in
     * channel.
     */
    public final int streamType;

    public AudioChannelSelection(StreamType channel, AudioContentType contentType, int streamType) {
        this.channel = channel;
        this.contentType = contentType;
        this.streamType = streamType;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AudioChannelSelection(channel=");
        sb.append(this.channel);
        sb.append(", contentType=");
        sb.append(this.contentType);
        sb.append(", streamType=");
        return LogFormat.finish(sb, this.streamType, ")");
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AudioChannelSelection) {
                AudioChannelSelection other = (AudioChannelSelection) obj;
                return this.channel == other.channel && this.contentType == other.contentType && this.streamType == other.streamType;
            }
            return false;
        }
        return true;
    }

    /**
     * Computes (channel*31 + contentType)*31 + streamType from the field hashes, covering the same
     * three fields equals compares.
     */
    public final int hashCode() {
        return Integer.hashCode(this.streamType) + ((this.contentType.hashCode() + (this.channel.hashCode() * 31)) * 31);
    }
}
