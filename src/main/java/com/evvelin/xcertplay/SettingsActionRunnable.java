/*
 * Runs settings-screen actions chosen by a kind number. Kind 0 disconnects through the settings
 * button, 1 forgets paired iPhones, and 2 stops the background session with a forget-iPhones
 * reason. Kind 2 passes a kind 3 instance as the callback to stopWithReason, and that default
 * branch posts SettingsRunnable 5 through runOnUi.
 */
package com.evvelin.xcertplay;

import android.view.View;

import unnamed.ContentEquality;
import unnamed.ScreenState;
import unnamed.Task;
import unnamed.Unit;

public final class SettingsActionRunnable implements Task {
    public final int kind;
    public final ScreenState session;
    public final SettingsActivity owner;

    public SettingsActionRunnable(ScreenState stateHolder, SettingsActivity settingsActivity, int n) {
        this.kind = n;
        this.session = stateHolder;
        this.owner = settingsActivity;
    }

    @Override // unnamed.Task
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ScreenState stateHolder = this.session;
                SettingsActivity settingsActivity = this.owner;
                // The disconnect button is kept in the state holder; a null value throws a null
                // pointer exception naming disconnect and stops here.
                Object button = stateHolder.value;
                if (button == null) {
                    ContentEquality.throwNpe("disconnect");
                    throw null;
                }
                ((View) button).setEnabled(false);
                // The button is disabled and the launching flag is set before stopWithReason runs;
                // continuation 9 wraps the activity and this completion callback.
                ActionCallback completionCallback = new ActionCallback(23);
                ColorSchemes.onHomeDisconnect(settingsActivity);
                CarPlayBackgroundSession.launching = true;
                CarPlayBackgroundSession.INSTANCE.stopWithReason("Settings Disconnect", new ActionContinuation(9, settingsActivity, completionCallback));
                return Unit.INSTANCE;
            }
            case 1:
                return this.owner.forgetIphones(this.session);
            case 2: {
                SettingsActivity settingsActivity = this.owner;
                ScreenState stateHolder = this.session;
                ColorSchemes.onHomeDisconnect(settingsActivity);
                CarPlayBackgroundSession.INSTANCE.stopWithReason("Forget iPhones: Disconnect", new SettingsActionRunnable(settingsActivity, stateHolder, 3));
                return Unit.INSTANCE;
            }
            default: {
                SettingsActivity settingsActivity = this.owner;
                ScreenState stateHolder = this.session;
                settingsActivity.runOnUi(new SettingsRunnable(5, settingsActivity, stateHolder));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Takes the activity and state holder in the opposite order to the first constructor, and
     * fills the same fields.
     */
    public SettingsActionRunnable(SettingsActivity settingsActivity, ScreenState stateHolder, int n) {
        this.kind = n;
        this.owner = settingsActivity;
        this.session = stateHolder;
    }
}
