/*
 * Handles a host screen button click according to mode. Mode 0 advances the gesture finger count,
 * stores it in SharedPreferences and shows it on the target text view. Any other mode starts a
 * connection attempt when no background session is running and the activity is neither closing nor
 * showing the quick menu. It resets the session fields, hides the target and shows a status
 * message first.
 */
package com.evvelin.xcertplay;

import android.view.View;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerCarPlay;

import java.util.Set;

import unnamed.SessionState;

// Click handler for host screen buttons, picked by mode: mode 0 cycles the
// gesture finger count shown on the target (the settings' gesture row), any other mode starts connecting.
public final class HostClickListener implements View.OnClickListener {
    public final int mode;
    public final CarPlayHostActivity activity;
    public final TextView target;

    public HostClickListener(CarPlayHostActivity activity, TextView target, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                CarPlayHostActivity act = this.activity;
                TextView chip = this.target;
                int fingers = act.audioVolume;
                // The cycle is 2 → 3 → 4 → 0 → 2, where 0 means disabled; 1 is only left behind if
                // it is already stored. The count is kept in audioVolume and saved for the next start.
                int next = fingers == 0 ? 2 : fingers == 4 ? 0 : fingers + 1;
                act.audioVolume = next;
                // Saved under "settings_gesture_fingers" in the "diplay" preferences using apply,
                // so the disk write does not block the click.
                act.getSharedPreferences("diplay", 0).edit().putInt("settings_gesture_fingers", next).apply();
                String text = next == 0
                    ? act.getString(R.string.settings_gesture_disabled_action)
                    : act.getString(R.string.settings_gesture_fingers, Integer.valueOf(next));
                text.getClass();
                chip.setText(text);
                return;
            }
            default: {
                CarPlayHostActivity act = this.activity;
                View cancel = this.target;
                Set states = CarPlayHostActivity.giveUpStates;
                // Does nothing while a background session runs, while the activity is destroyed or
                // being destroyed, or while the quick menu is open.
                if (!CarPlayBackgroundSession.INSTANCE.isRunning() && !act.destroyed.get() && !act.quickMenuOpen && !act.destroying) {
                    SessionState sesh = act.sessionState2;
                    // State, error, decoder readiness, host link and retry count are all cleared
                    // before tryStartSession, so the new attempt does not inherit the last one's
                    // failure.
                    sesh.state = 0;
                    sesh.error = null;
                    act.decoderReady = false;
                    CarPlayBackgroundSession.hostLink = null;
                    act.retryCount2 = 0;
                    // Adaptive bitrate is switched on unless fiskerLaunch is set.
                    if (!act.fiskerLaunch) act.adaptiveBitrate = true;
                    if (FiskerCanReader.INSTANCE.isAvailable()) {
                        // With the reader available, a fiskerLaunch start re-arms auto-start,
                        // releases the held launch and removes the stored hotspot flag; otherwise
                        // resetAutoStart handles it.
                        if (act.fiskerLaunch) {
                            FiskerCarPlay.autoStartEnabled = true;
                            FiskerCarPlay.launchHeld = false;
                            act.getSharedPreferences("fisker_settings", 0).edit().remove("hotspot_switched_off").apply();
                        } else {
                            FiskerCarPlay.resetAutoStart(act);
                        }
                    }
                    // 8 is View.GONE, so the target takes no space while connecting.
                    cancel.setVisibility(8);
                    String msg = act.getString(R.string.connecting_to_your_iphone);
                    msg.getClass();
                    act.showStatus(msg);
                    act.tryStartSession();
                }
                return;
            }
        }
    }
}
