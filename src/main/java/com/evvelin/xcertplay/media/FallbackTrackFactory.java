/*
 * Task that builds a replacement streaming AudioTrack when a stream-type-based track is rejected,
 * using attributes derived from fallbackUsage instead. On invoke it records a progress marker on
 * the AudioPlayer, rewrites streamLabel, clears the player's track, and stores the new attributes
 * in attrs before building from them. The track uses the player's sample rate, the given channel
 * mask, 16-bit PCM in stream mode and the configured buffer size in bytes.
 */
package com.evvelin.xcertplay.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import unnamed.ScreenState;
import unnamed.Task;

public final class FallbackTrackFactory implements Task {
    public final AudioPlayer output;
    public final ScreenState streamLabel;
    public final int streamType;
    public final ScreenState attrs;
    public final AudioChannelSelection fallbackUsage;
    public final int channelMask;
    public final BufferConfig pcmSpec;

    public FallbackTrackFactory(AudioPlayer output, ScreenState streamLabel, int streamType, ScreenState attrs,
            AudioChannelSelection fallbackUsage, int channelMask, BufferConfig pcmSpec) {
        this.output = output;
        this.streamLabel = streamLabel;
        this.streamType = streamType;
        this.attrs = attrs;
        this.fallbackUsage = fallbackUsage;
        this.channelMask = channelMask;
        this.pcmSpec = pcmSpec;
    }

    @Override
    public final Object invoke() {
        AudioPlayer output = this.output;
        output.detail = "track-fallback-build";
        int streamType = this.streamType;
        String label = "streamType=" + streamType + "(fallback=usage)";
        // streamLabel and attrs are holders passed in from outside, so these writes are visible to
        // whoever else holds them.
        streamLabel.value = label;
        // The track is cleared before building, so if the builder throws, the player is left
        // holding no track.
        output.track = null;
        Log.w("xcertplay-usb", "streamType=" + streamType + " rejected by this ROM; falling back to usage-based track");
        AudioAttributes attributes = AudioPlayer.toAudioAttributes(this.fallbackUsage);
        ScreenState attrs = this.attrs;
        attrs.value = attributes;
        // Builds from attrs.value, which is the same object as the local attributes set just
        // above.
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes((AudioAttributes) attrs.value)
                .setAudioFormat(
                        new AudioFormat.Builder()
                                .setSampleRate(output.streamSpec.sampleRate)
                                .setChannelMask(channelMask)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .build())
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setBufferSizeInBytes(pcmSpec.bufferSizeBytes)
                .build();
        return track;
    }
}
