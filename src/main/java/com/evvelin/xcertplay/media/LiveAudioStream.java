/*
 * Immutable snapshot of an audio stream: its type and channel name, sample rate and channel count,
 * a playing flag, three millisecond values, and underrun and rebuffer counts. Equality, hash and
 * text cover all ten fields in declaration order.
 */
package com.evvelin.xcertplay.media;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class LiveAudioStream {
    public final String audioType;
    public final String channel;
    public final int sampleRate;
    public final int channels;
    public final boolean playing;
    public final int bufferedMillis;
    public final int targetMillis;
    public final int trackMillis;
    public final int underruns;
    public final int rebuffers;

    /**
     * Only audioType is null-checked. channel is stored without a check.
     */
    public LiveAudioStream(String audioType, String channel, int sampleRate, int channels, boolean playing, int bufferedMillis, int targetMillis, int trackMillis, int underruns, int rebuffers) {
            audioType.getClass();
            this.audioType = audioType;
            this.channel = channel;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.playing = playing;
            this.bufferedMillis = bufferedMillis;
            this.targetMillis = targetMillis;
            this.trackMillis = trackMillis;
            this.underruns = underruns;
            this.rebuffers = rebuffers;
    }

    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof LiveAudioStream) {
                LiveAudioStream liveAudioStream = (LiveAudioStream) object;
                // Equal only when every one of the ten fields matches. The two strings are
                // compared through ContentEquality.areEqual and the rest with ==.
                if (ContentEquality.areEqual(this.audioType, liveAudioStream.audioType) && ContentEquality.areEqual(this.channel, liveAudioStream.channel) && this.sampleRate == liveAudioStream.sampleRate && this.channels == liveAudioStream.channels && this.playing == liveAudioStream.playing && this.bufferedMillis == liveAudioStream.bufferedMillis && this.targetMillis == liveAudioStream.targetMillis && this.trackMillis == liveAudioStream.trackMillis && this.underruns == liveAudioStream.underruns && this.rebuffers == liveAudioStream.rebuffers) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Starts from audioType's hash times 31 and folds in each later field with multiplier 31.
        // rebuffers is added last without a further multiply.
        int n = LogFormat.hashWith(this.audioType.hashCode() * 31, 31, this.channel);
        n = LogFormat.mixInt(this.sampleRate, n, 31);
        n = LogFormat.hashWith(LogFormat.mixInt(this.channels, n, 31), 31, this.playing);
        n = LogFormat.mixInt(this.bufferedMillis, n, 31);
        n = LogFormat.mixInt(this.targetMillis, n, 31);
        n = LogFormat.mixInt(this.trackMillis, n, 31);
        n = LogFormat.mixInt(this.underruns, n, 31);
        return n + Integer.hashCode(this.rebuffers);
    }

    public String toString() {
        // Builds the text in chunks through LogFormat helpers. Each chunk appends a value followed
        // by the label of the next field, so the order of the calls sets the order of the fields
        // shown.
        StringBuilder stringBuilder = LogFormat.startBuilder("LiveAudioStream(audioType=", this.audioType, ", channel=", this.channel, ", sampleRate=");
        LogFormat.appendIntPair(stringBuilder, this.sampleRate, ", channels=", this.channels, ", playing=");
        stringBuilder.append(this.playing);
        stringBuilder.append(", bufferedMillis=");
        stringBuilder.append(this.bufferedMillis);
        stringBuilder.append(", targetMillis=");
        LogFormat.appendIntPair(stringBuilder, this.targetMillis, ", trackMillis=", this.trackMillis, ", underruns=");
        // This last helper appends underruns, the rebuffers label and value, and the closing
        // parenthesis, then returns the finished string.
        return LogFormat.finishIntPair(stringBuilder, this.underruns, ", rebuffers=", this.rebuffers, ")");
    }
}
