package com.evvelin.xcertplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.session.MediaSession;
import android.os.Looper;
import android.view.KeyEvent;

import com.evvelin.xcertplay.iap2.wire.Iap2Frame;
import com.evvelin.xcertplay.media.NowPlayingInfo;
import com.evvelin.xcertplay.orchestration.SessionConfig;
import com.evvelin.xcertplay.orchestration.SessionController;
import com.evvelin.xcertplay.orchestration.TransportKind;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The iPhone's now-playing starts the car's media session; its keys go back to that session. */
@RunWith(RobolectricTestRunner.class)
public class MediaKeysTest {
    @Test
    public void nowPlayingStartsTheMediaSessionAndItsKeysReachTheSession() {
        SessionController controller = new SessionController(RuntimeEnvironment.getApplication(), new SessionConfig(TransportKind.WIRED, null),
                null, null, status -> status, null, Collections.emptyList(), Collections.emptySet());
        // NowPlayingUpdate: item title "Song", playback status playing
        controller.onRouteFrame(new Iap2Frame(0x5001, new byte[]{0, 13, 0, 0, 0, 9, 0, 1, 'S', 'o', 'n', 'g', 0, 0, 9, 0, 1, 0, 5, 0, 0, 1}));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(controller, AppContextHolder.session);
        assertEquals("Song", MediaKeysController.nowPlaying.title);
        // The callback the session was given, as the platform hands it a key from the car
        MediaSession.Callback keys = ReflectionHelpers.getField(ReflectionHelpers.getField(MediaKeysController.mediaSession, "mCallback"), "mCallback");
        keys.onMediaButtonEvent(new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertEquals(1, ShadowLog.getLogsForTag("DiPlay-MediaKeys").stream()
                .filter(log -> log.msg.startsWith("media key action=4 ")).count());
    }

    @Test
    public void aNewTrackWhoseCoverHasNotArrivedShowsNoOldCover() {
        Bitmap oldCover = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        MediaKeysController.artworkBitmaps.put(3, oldCover);
        MediaKeysController.INSTANCE.update(RuntimeEnvironment.getApplication(), this, new NowPlayingInfo("Song", null, null, 3, null, null, null, true));
        assertSame(oldCover, MediaKeysController.currentArtwork);
        MediaKeysController.INSTANCE.update(RuntimeEnvironment.getApplication(), this, new NowPlayingInfo("Next", null, null, 7, null, null, null, true));
        assertNull(MediaKeysController.currentArtwork);
    }
}
