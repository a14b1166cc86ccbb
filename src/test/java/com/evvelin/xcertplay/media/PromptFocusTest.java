package com.evvelin.xcertplay.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvelin.xcertplay.CarPlayHostActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.Unit;

/** A navigation prompt (AirPlay duckAudio) takes audio focus; its end gives the focus back a second later. */
@RunWith(RobolectricTestRunner.class)
public class PromptFocusTest {

    @Test
    public void promptEndReleasesFocusAfterOneSecond() {
        CarPlayHostActivity host = Robolectric.buildActivity(CarPlayHostActivity.class).get();
        MediaPipeline pipeline = new MediaPipeline(1280, 720, true, true, true, false, 3000, 200, -16, host, 0, null, 60,
                line -> Unit.INSTANCE, active -> Unit.INSTANCE, false, false, null, null, 0, 0, false, false, true, DecodeSource.IPHONE);
        try {
            AudioFocusController focus = pipeline.focusController;
            pipeline.setNavigationPrompt(true);
            assertNotNull(focus.focusRequest);
            assertEquals("timeout", focus.releaseTask.reason);
            pipeline.setNavigationPrompt(false);
            assertEquals("unduck", focus.releaseTask.reason);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            assertNotNull(focus.focusRequest);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertNull(focus.focusRequest);
            assertNull(focus.releaseTask);
        } finally {
            pipeline.close();
        }
    }
}
