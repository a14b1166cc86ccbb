package com.evvelin.xcertplay.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evvelin.xcertplay.CarPlayBridge;
import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.adb.AdbKeys;
import com.evvelin.xcertplay.adb.StandInAdbd;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.AudioFormat2;
import com.evvelin.xcertplay.airplay.StreamType;
import com.evvelin.xcertplay.hud.CarRhythmController;
import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import unnamed.RequestLambda;
import unnamed.Unit;
import unnamed.ValueTriple;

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

    /**
     * With the settings kept from before a restart, the lamp level follows the samples played; the rhythm display, through the
     * car's helper over adbd, gets the music's bars and shows while the phone plays, until the stream stops.
     */
    @Test(timeout = 60000)
    public void lampsAndRhythmDisplayFollowTheMediaPlayer() throws Exception {
        try (StandInAdbd adbd = new StandInAdbd(0)) {
            System.setProperty("xcertplay.adb.port", String.valueOf(adbd.server.getLocalPort()));
            // A stand-in for the car's app_process: the rhythm helper's answers, each ended by "done"; the last bars frame it got goes to "bands".
            Path bin = Files.createTempDirectory("car-helper");
            Files.write(bin.resolve("app_process"), ("#!/bin/sh\nwhile read line; do case \"$line\" in ping) echo ready;; start) echo started;;"
                    + " stop) echo stopped;; bands*) echo \"$line\" >" + bin.resolve("tmp") + "; mv " + bin.resolve("tmp") + " " + bin.resolve("bands")
                    + "; echo bands;; esac; echo done; done\n").getBytes(StandardCharsets.UTF_8));
            bin.resolve("app_process").toFile().setExecutable(true);
            adbd.environment.put("PATH", bin + ":" + System.getenv("PATH"));
            CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).get();
            adbd.approvedKeys.add(AdbKeys.INSTANCE.loadOrCreateKeyPair(host).getPublic());
            // Lamps on at full brightness, saved before the app (and MediaLampSync with it) started again.
            host.getSharedPreferences("ambient_music", 0).edit().putBoolean("enabled", true).putInt("brightness", 6).commit();
            SessionController session = new SessionController(host, new SessionConfig(TransportKind.WIRED, null), null, null, status -> status,
                    null, Collections.emptyList(), Collections.emptySet());
            MediaPipeline pipeline = new MediaPipeline(1280, 720, true, true, false, false, 3000, 200, -16, host, 0, null, 60,
                    line -> Unit.INSTANCE, active -> Unit.INSTANCE, false, false, null, null, 0, 0, false, false, false, DecodeSource.IPHONE);
            StreamType media = new StreamType(103, "media");
            try {
                pipeline.startAudio(media, format(103, "media"));
                play(pipeline, media, 100, 0.5, () -> MediaLampSync.dimmingState.playbackRate > 5);
                play(pipeline, media, 100, 0.003, () -> MediaLampSync.dimmingState.playbackRate < 2);
                lamps(host, true, true);
                nowPlaying(session, 1);
                play(pipeline, media, 100, 0.5, () -> CarRhythmController.activeBackend == CarRhythmController.helperBackend);
                // The bars of the 90 Hz band (3) and the 4.7 kHz band (12) follow the tone.
                bars(pipeline, media, 100, bin.resolve("bands"), bars -> bars[3] > bars[12]);
                bars(pipeline, media, 5000, bin.resolve("bands"), bars -> bars[12] > bars[3]);
                // Paused on the phone, then playing again.
                nowPlaying(session, 2);
                play(pipeline, media, 100, 0.5, () -> CarRhythmController.activeBackend == null);
                nowPlaying(session, 1);
                play(pipeline, media, 100, 0.5, () -> CarRhythmController.activeBackend == CarRhythmController.helperBackend);
                pipeline.stopAudio(media);
                play(pipeline, null, 0, 0.0, () -> CarRhythmController.activeBackend == null);
                assertFalse(CarRhythmController.enabled);
            } finally {
                lamps(host, false, false);
                pipeline.close();
                session.close();
                System.clearProperty("xcertplay.adb.port");
            }
        }
    }

    /** A send of an earlier lamp client that completes late leaves the current client's send in flight. */
    @Test
    public void lateSendOfAnEarlierLampClientKeepsTheCurrentSendBusy() {
        LampController controller = new LampController(null, null, null, null, null);
        controller.source = new CarPlayBridge();
        controller.active = true;
        new RequestLambda(controller, new CarPlayBridge(), new ValueTriple(1, 1, 6), 6).invoke(null, null);
        assertTrue(controller.active);
    }

    static void lamps(Context context, boolean enabled, boolean rhythm) {
        AmbientMediaUtils.saveSettings(context, new LampConfig(enabled, true, AudioEnhancementMode.BEAT, PlaybackSpeed.STANDARD, List.of(1), false, 1, 6, 3,
                ArtworkSource.SELECTED, CarState.STEADY, rhythm, rhythm));
    }

    /** The phone's now-playing update with its playback status (1 playing, 2 paused), as the session gets it over iAP2. */
    static void nowPlaying(SessionController session, int status) {
        session.onRouteFrame(new Iap2Frame(0x5001, new byte[]{0, 9, 0, 1, 0, 5, 0, 0, (byte) status}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays a tone until the helper got a frame that check takes; every frame it got holds 16 bars in 1..15. */
    static void bars(MediaPipeline pipeline, StreamType media, int hz, Path file, Predicate<int[]> check) throws Exception {
        int[] bars = null;
        while (bars == null || !check.test(bars)) {
            play(pipeline, media, hz, 0.5, () -> Files.exists(file));
            String[] line = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(" ");
            bars = Arrays.stream(line, 1, line.length).mapToInt(Integer::parseInt).toArray();
            assertEquals(16, bars.length);
            assertTrue(Arrays.stream(bars).allMatch(bar -> 1 <= bar && bar <= 15));
        }
    }

    /** Sends 10 ms packets of a tone (none for a null stream), at least one, until done, the clock moving with them. */
    static void play(MediaPipeline pipeline, StreamType stream, int hz, double amplitude, BooleanSupplier done) throws InterruptedException {
        byte[] rtp = new byte[12 + 480 * 4];
        rtp[0] = (byte) 0x80;
        for (int at = 12; at < rtp.length; at += 2) {
            short sample = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * hz * ((at - 12) / 4) / 48000.0));
            rtp[at] = (byte) (sample >> 8);
            rtp[at + 1] = (byte) sample;
        }
        do {
            if (stream != null) pipeline.onAudioPacket(stream, format(103, "media"), rtp, 480);
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        } while (!done.getAsBoolean());
    }

    static AudioFormat2 format(int type, String audioType) {
        return new AudioFormat2(AudioCodec.LPCM, 48000, 2, type, audioType, 48000);
    }
}
