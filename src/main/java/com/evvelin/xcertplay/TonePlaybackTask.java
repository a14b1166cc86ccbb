package com.evvelin.xcertplay;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Plays the preview tone for an audio channel: as navigation guidance or as media. A newer preview
 * (another generation) or a closed player stops it; a tone that cannot play reports the channel
 * as unavailable.
 */
public final class TonePlaybackTask implements Runnable {
    public final TonePlayer player;
    public final int generation;
    public final int channel;
    public final boolean navigation;
    public final int kind;

    public TonePlaybackTask(TonePlayer player, int generation, int channel, boolean navigation, int kind) {
        this.player = player;
        this.generation = generation;
        this.channel = channel;
        this.navigation = navigation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (player.closed || player.generation.get() != generation) {
            return;
        }
        byte[] tone = TonePlayer.createToneBytes();
        AudioTrack track = null;
        try {
            track = new AudioTrack(new AudioAttributes.Builder()
                    .setUsage(navigation ? AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE : AudioAttributes.USAGE_MEDIA)
                    .setContentType(navigation ? AudioAttributes.CONTENT_TYPE_SPEECH : AudioAttributes.CONTENT_TYPE_MUSIC).build(),
                    new AudioFormat.Builder().setSampleRate(48000).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                    tone.length, AudioTrack.MODE_STATIC, 0);
            track.write(tone, 0, tone.length);
            player.track.set(track);
            track.play();
            // 28800 samples at 48 kHz last 600 ms.
            Thread.sleep(650L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            if (player.generation.get() == generation && !player.closed) {
                int unavailable = channel;
                player.mainHandler.post(() -> player.listener.invoke(Integer.valueOf(unavailable)));
            }
        } finally {
            if (track != null) {
                player.track.compareAndSet(track, null);
                track.release();
            }
        }
    }
}
