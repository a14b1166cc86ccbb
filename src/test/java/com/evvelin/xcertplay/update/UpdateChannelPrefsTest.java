package com.evvelin.xcertplay.update;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateChannelPrefsTest {

    private static void store(Context context, String track) {
        context.getSharedPreferences("diplay_update_availability", 0).edit().putString("track", track).commit();
    }

    @Test
    public void storedTrackMustMatchAConstantNameExactly() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(UpdateChannel.STABLE, UpdateChannelPrefs.load(context));
        store(context, "BETA");
        assertEquals(UpdateChannel.BETA, UpdateChannelPrefs.load(context));
        store(context, "beta");
        assertEquals(UpdateChannel.STABLE, UpdateChannelPrefs.load(context));
    }
}
