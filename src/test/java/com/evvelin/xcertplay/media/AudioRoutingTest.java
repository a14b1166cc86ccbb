package com.evvelin.xcertplay.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evvelin.xcertplay.CarPlayHostActivity;
import com.evvelin.xcertplay.airplay.AudioCodec;
import com.evvelin.xcertplay.airplay.AudioFormat2;
import com.evvelin.xcertplay.airplay.StreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.Unit;

/** Each AirPlay audio stream gets a player on the channel of its role; the user's channel choices apply to media and prompts. */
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

    static AudioFormat2 format(int type, String audioType) {
        return new AudioFormat2(AudioCodec.LPCM, 48000, 2, type, audioType, 48000);
    }
}
