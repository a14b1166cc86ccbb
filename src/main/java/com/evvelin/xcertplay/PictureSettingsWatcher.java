/*
 * Keeps a TextureView in step with picture settings. The constructor registers a listener on the
 * "carplay_picture" preferences, adds a callback to ImageAdjustmentSettings.changedKeys and runs
 * that callback once. close sets closed and unregisters both, so later changes no longer reach
 * this watcher.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.io.Closeable;

import unnamed.ActionRunner;

public final class PictureSettingsWatcher
     implements Closeable {
    public final TextureView textureView;

    public final SharedPreferences prefs;

    public final PrefChangeListener prefsListener;

    public final ActionRunner pictureCallback;

    public final Handler handler;

    public boolean closed;

    public PictureSettingsWatcher(final TextureView textureView) {
        this.textureView = textureView;
        Context context = textureView.getContext();
        this.prefs = context.getSharedPreferences("carplay_picture", 0);
        this.pictureCallback = new ActionRunner(16, this);
        this.handler = new Handler(Looper.getMainLooper());
        this.prefsListener = new PrefChangeListener(1, this);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        ImageAdjustmentSettings.changedKeys.add(pictureCallback);
        // The immediate call applies the current settings without waiting for the first change.
        pictureCallback.call();
    }

    @Override
    public final void close() {
        closed = true;
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        ImageAdjustmentSettings.changedKeys.remove(pictureCallback);
    }
}
