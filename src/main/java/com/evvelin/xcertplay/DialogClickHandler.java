/*
 * Dialog click listener whose mode is fixed by the constructor used. In mode 0 it passes the
 * stored flag to a callback, then has the SettingsActivity apply its changes. In mode 1 it records
 * the clicked index in a ProgressState and, when allowed, restarts tone playback on the TonePlayer
 * for that channel.
 */
package com.evvelin.xcertplay;

import android.content.DialogInterface;
import android.media.AudioTrack;

import java.util.concurrent.Future;

import unnamed.ProgressState;
import unnamed.Logger;
import unnamed.IntRange;
import unnamed.UnaryFunction;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final Object target;
    public final boolean flag;
    public final Object owner;
    /**
     * Set to 0 by the UnaryFunction constructor and to 1 by the ProgressState constructor; onClick
     * treats every value other than 0 as mode 1.
     */
    public final int caseIndex;

    public DialogClickHandler(UnaryFunction target, boolean flag, SettingsActivity owner) {
        this.caseIndex = 0;
        this.target = target;
        this.flag = flag;
        this.owner = owner;
    }

    public DialogClickHandler(ProgressState target, TonePlayer owner, boolean flag) {
        this.caseIndex = 1;
        this.target = target;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int selectedIndex) {
        switch (this.caseIndex) {
            case 0: {
                final UnaryFunction target = (UnaryFunction)this.target;
                final boolean flag = this.flag;
                final SettingsActivity owner = (SettingsActivity)this.owner;
                target.invoke(flag);
                owner.applyChanges();
                return;
            }
            default: {
                final ProgressState target2 = (ProgressState)this.target;
                final TonePlayer owner2 = (TonePlayer)this.owner;
                final boolean flag2 = this.flag;
                // The index is recorded before any check, so it is kept even when the player is
                // closed or the index is rejected.
                target2.progress = selectedIndex;
                if (owner2.closed) {
                    return;
                }
                final IntRange range = SettingsHelper.channelRange;
                // This is an inclusive bounds check. With a range of 0..3, index 4 logs "Failed
                // requirement." and starts nothing.
                if (selectedIndex > range.last || range.first > selectedIndex) {
                    Logger.error("Failed requirement.");
                    return;
                }
                // The incremented generation is handed to the new task, so any task started
                // earlier holds a smaller number.
                final int incrementAndGet = owner2.generation.incrementAndGet();
                final Future playback = owner2.playback;
                if (playback != null) {
                    // Passing true lets cancel interrupt the previous task if it is still running.
                    playback.cancel(true);
                }
                final AudioTrack audioTrack = (AudioTrack) owner2.track.get();
                if (audioTrack != null) {
                    // Any throwable from stop is ignored, for example on an uninitialized track,
                    // so the new playback is still submitted.
                    try {
                        audioTrack.stop();
                    }
                    catch (Throwable ignored) {
                    }
                }
                // The Future is stored so the next click can cancel this playback.
                owner2.playback = owner2.executor.submit(new TonePlaybackTask(owner2, incrementAndGet, selectedIndex, flag2, 0));
            }
        }
    }
}
