/*
 * Turns media session buttons into integer codes and sends each code with the key's name to the
 * remote dispatcher. Keys without a code go to keyLogger and then to the default
 * MediaSession.Callback handling. The transport callbacks send their fixed codes directly.
 */
package com.evvelin.xcertplay;

import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import unnamed.DispatchAdapter;

public final class MediaButtonCallback extends MediaSession.Callback {

    public final DeferredValue controller;

    public final SettingsActionDispatcher keyLogger;

    public final DispatchAdapter remote;

    public MediaButtonCallback(DeferredValue controller, SettingsActionDispatcher keyLogger, DispatchAdapter remote) {
        this.controller = controller;
        this.keyLogger = keyLogger;
        this.remote = remote;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        KeyEvent keyEvent = (KeyEvent) mediaButtonIntent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        if (keyEvent == null) {
            return false;
        }
        // Only the first key-down of a press dispatches. Repeats and key-up events of mapped keys
        // are still consumed by returning true.
        boolean isNew = keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0;
        int keyCode = keyEvent.getKeyCode();
        // The controller is evaluated on every event because its answer decides whether key code
        // 331 is mapped.
        boolean isCarPlay = ((Boolean) controller.compute()).booleanValue();
        // For example, KEYCODE_MEDIA_NEXT gives 4, and key code 331 gives null when the controller
        // returns false. Play, pause and play/pause keys all give 3, unlike onPlay with 1 and
        // onPause with 2.
        Integer accessoryKey =
                keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                ? Integer.valueOf(3)
                : keyCode == 331
                ? (isCarPlay ? Integer.valueOf(3) : null)
                : keyCode == 353
                ? Integer.valueOf(3)
                : keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                ? Integer.valueOf(4)
                : keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                ? Integer.valueOf(5)
                : keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                        keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                ? Integer.valueOf(3)
                : null;
        if (accessoryKey == null) {
            if (isNew) {
                this.keyLogger.invoke(KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
            }
            return super.onMediaButtonEvent(mediaButtonIntent);
        }
        if (isNew) {
            this.remote.invoke(accessoryKey, KeyEvent.keyCodeToString(keyEvent.getKeyCode()));
        }
        return true;
    }

    @Override
    public final void onPlay() {
        this.remote.invoke(Integer.valueOf(1), "play");
    }

    @Override
    public final void onPause() {
        this.remote.invoke(Integer.valueOf(2), "pause");
    }

    @Override
    public final void onSkipToNext() {
        this.remote.invoke(Integer.valueOf(4), "next");
    }

    @Override
    public final void onSkipToPrevious() {
        this.remote.invoke(Integer.valueOf(5), "previous");
    }
}
