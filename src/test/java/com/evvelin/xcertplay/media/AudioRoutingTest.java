package com.evvelin.xcertplay.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.StandInAdbd;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.AudioFormat2;
import com.evvelin.xcertplay.airplay.StreamType;
import com.evvelin.xcertplay.hud.CarRhythmController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.Unit;

/**
 * Each AirPlay audio stream gets a player on the channel of its role; the user's channel choices apply to media and prompts.
 * The media player drives the ambient lamps and the car's rhythm display.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {

    @Test
    public void playersFollowTheRoleAndTheChosenChannels() {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).get();
        host.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("media_audio_channel", 10).putInt("navigation_audio_channel", 5).commit();
        MediaPipeline pipeline = new MediaPipeline(1280, 720, true, true, false, false, 3000, 200, -16, host, 0, null, 60,
                line -> Unit.INSTANCE, active -> Unit.INSTANCE, false, false, null, null, 0, 0, false, false, false, DecodeSource.IPHONE);
        try {
            AudioPlayer media = pipeline.audioPlayerFor(new StreamType(103, "media"), format(103, "media"));
            assertSame(com.evvelin.xcertplay.media.StreamType.MEDIA, media.kind);
            assertEquals(10, media.streamType);
            AudioPlayer prompt = pipeline.audioPlayerFor(new StreamType(101, "default"), format(101, "default"));
            assertSame(com.evvelin.xcertplay.media.StreamType.NAVIGATION, prompt.kind);
            assertEquals(5, prompt.streamType);
            // Without the automotive mapping, "compatibility" audio plays as a prompt too; Siri keeps its own stream type.
            assertSame(com.evvelin.xcertplay.media.StreamType.NAVIGATION, pipeline.audioPlayerFor(new StreamType(102, "compatibility"), format(102, "compatibility")).kind);
            AudioPlayer siri = pipeline.audioPlayerFor(new StreamType(100, "speechRecognition"), format(100, "speechRecognition"));
            assertEquals(3, siri.streamType);
            // The same format reuses the player.
            assertSame(media, pipeline.audioPlayerFor(new StreamType(103, "media"), format(103, "media")));
        } finally {
            pipeline.close();
        }
    }

    /** The lamp level follows the samples played; the rhythm display, through the car's helper over adbd, shows until the stream stops. */
    @Test(timeout = 60000)
    public void lampsAndRhythmDisplayFollowTheMediaPlayer() throws Exception {
        try (StandInAdbd adbd = new StandInAdbd(0)) {
            System.setProperty("xcertplay.adb.port", String.valueOf(adbd.server.getLocalPort()));
            // A stand-in for the car's app_process: the rhythm helper's answers, each ended by "done".
            Path bin = Files.createTempDirectory("car-helper");
            Files.write(bin.resolve("app_process"), ("#!/bin/sh\nwhile read line; do case \"$line\" in ping) echo ready;; start) echo started;;"
                    + " stop) echo stopped;; esac; echo done; done\n").getBytes(StandardCharsets.UTF_8));
            bin.resolve("app_process").toFile().setExecutable(true);
            adbd.environment.put("PATH", bin + ":" + System.getenv("PATH"));
            CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).get();
            adbd.approvedKeys.add(AdbKeys.INSTANCE.loadOrCreateKeyPair(host).getPublic());
            MediaPipeline pipeline = new MediaPipeline(1280, 720, true, true, false, false, 3000, 200, -16, host, 0, null, 60,
                    line -> Unit.INSTANCE, active -> Unit.INSTANCE, false, false, null, null, 0, 0, false, false, false, DecodeSource.IPHONE);
            StreamType media = new StreamType(103, "media");
            try {
                pipeline.startAudio(media, format(103, "media"));
                lamps(host, true, false);
                play(pipeline, media, 0.5, () -> MediaLampSync.dimmingState.playbackRate > 5);
                play(pipeline, media, 0.003, () -> MediaLampSync.dimmingState.playbackRate < 2);
                lamps(host, true, true);
                play(pipeline, media, 0.5, () -> CarRhythmController.activeBackend == CarRhythmController.helperBackend);
                pipeline.stopAudio(media);
                play(pipeline, null, 0.0, () -> CarRhythmController.activeBackend == null);
                assertFalse(CarRhythmController.enabled);
            } finally {
                lamps(host, false, false);
                pipeline.close();
                System.clearProperty("xcertplay.adb.port");
            }
        }
    }

    static void lamps(Context context, boolean enabled, boolean rhythm) {
        AmbientMediaUtils.saveSettings(context, new LampConfig(enabled, true, AudioEnhancementMode.BEAT, PlaybackSpeed.STANDARD, List.of(1), false, 1, 6, 3,
                ArtworkSource.SELECTED, CarState.STEADY, rhythm, false));
    }

    /** Sends 10 ms packets of a 100 Hz tone (none for a null stream) until done, the clock moving with them. */
    static void play(MediaPipeline pipeline, StreamType stream, double amplitude, BooleanSupplier done) throws InterruptedException {
        byte[] rtp = new byte[12 + 480 * 4];
        rtp[0] = (byte) 0x80;
        for (int at = 12; at < rtp.length; at += 2) {
            short sample = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * 100 * ((at - 12) / 4) / 48000.0));
            rtp[at] = (byte) (sample >> 8);
            rtp[at + 1] = (byte) sample;
        }
        while (!done.getAsBoolean()) {
            if (stream != null) pipeline.onAudioPacket(stream, format(103, "media"), rtp, 480);
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }

    static AudioFormat2 format(int type, String audioType) {
        return new AudioFormat2(AudioCodec.LPCM, 48000, 2, type, audioType, 48000);
    }
}
