package com.evvelin.xcertplay.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.MathUtils;
import unnamed.UnaryFunction;

/**
 * Where a pipeline's audio players play: the routing (automotive usages or mobile stream types), the channels the
 * settings pick, audio focus, and the music attenuation for navigation prompts, shared by the open streams.
 */
public final class AudioSink {
    public final Context context;
    public final boolean focus;
    public final boolean automotive;
    public final UnaryFunction eventLog;
    public final int mediaChannel;
    public final int navigationChannel;
    public volatile int navigationAttenuationDb;
    /** The open streams by player. */
    public final ConcurrentHashMap streams = new ConcurrentHashMap();

    public AudioSink(Context context, boolean focus, boolean automotive, UnaryFunction eventLog) {
        this.context = context;
        this.focus = focus;
        this.automotive = automotive;
        this.eventLog = eventLog;
        SharedPreferences prefs = context != null ? context.getSharedPreferences("xcertplay_airplay", 0) : null;
        this.mediaChannel = prefs != null ? prefs.getInt("media_audio_channel", 0) : 0;
        this.navigationChannel = prefs != null ? prefs.getInt("navigation_audio_channel", 0) : 0;
        this.navigationAttenuationDb = MathUtils.clamp(prefs != null ? prefs.getInt("navigation_audio_attenuation_db", -6) : -6, -20, 0);
    }

    public final AudioStream open(AudioPlayer player) {
        AudioStream stream = new AudioStream(player.kind, this.navigationAttenuationDb);
        this.streams.put(player, stream);
        return stream;
    }

    public final void close(AudioPlayer player) {
        this.streams.remove(player);
    }
}
