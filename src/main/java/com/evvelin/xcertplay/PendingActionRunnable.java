/*
 * Finishes one of two deferred actions, chosen by the constructor used. Kind 0 ends a settings
 * operation: it clears the running flag, picks a result message from the success flag, the item
 * list and the ADB state, updates the status label, toast and buttons, and may rebuild the
 * settings page. Kind 1 sends a knob input report to a session, optionally followed by a release
 * report, but only while that session and its state are still current. The six fields are shared
 * by both kinds and cast back in run().
 */
package com.evvelin.xcertplay;

import android.widget.TextView;

import com.coastplay.R;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.ScreenState;
import com.evvelin.xcertplay.adb.AdbState;
import com.evvelin.xcertplay.airplay.AirPlayKnobState;
import com.evvelin.xcertplay.airplay.AirPlaySession2;
import com.evvelin.xcertplay.airplay.HidDeviceInfo;
import com.evvelin.xcertplay.fisker.FiskerSupport;
import com.evvelin.xcertplay.orchestration.SessionController;

public final class PendingActionRunnable implements java.lang.Runnable {
    public final Object state;
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object option;
    public final Object items;

    public PendingActionRunnable(SettingsActivity settingsActivity, boolean z, List list, ScreenState screenState, CallbackTask callbackTask) {
        this.kind = 0;
        this.target = settingsActivity;
        this.flag = z;
        this.items = list;
        this.state = screenState;
        this.option = callbackTask;
    }

    public PendingActionRunnable(SessionController sessionController, AirPlaySession2 airPlaySession2, Object obj, AirPlayKnobState knobState, boolean z) {
        this.kind = 1;
        this.target = sessionController;
        this.items = airPlaySession2;
        this.state = obj;
        this.option = knobState;
        this.flag = z;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                boolean z = this.flag;
                List list = (List) this.items;
                ScreenState screenState = (ScreenState) this.state;
                CallbackTask callbackTask = (CallbackTask) this.option;
                // Cleared before the busy check, so it is false even when the branch returns
                // early.
                settingsActivity.operationRunning = false;
                if (settingsActivity.isAdbBusy() || settingsActivity.isHotspotBusy()) {
                    return;
                }
                int badResId;
                // On success the message is adb_access_ready for an empty list and
                // hotspot_permission_granted otherwise; on failure it follows the ADB state, and
                // any unlisted state gives hotspot_permission_failed.
                if (z) {
                    if (list.isEmpty()) {
                        badResId = R.string.adb_access_ready;
                    } else {
                        badResId = R.string.hotspot_permission_granted;
                    }
                } else {
                    AdbState adbState = (AdbState) screenState.value;
                    switch (adbState) {
                        case NOT_APPROVED:
                            badResId = R.string.adb_not_approved;
                            break;
                        case UNREACHABLE:
                            badResId = settingsActivity.getUnreachableMessage();
                            break;
                        case UNSUPPORTED:
                            badResId = R.string.adb_pairing_only;
                            break;
                        default:
                            badResId = R.string.hotspot_permission_failed;
                            break;
                    }
                }
                TextView label = settingsActivity.statusLabel;
                if (label != null) {
                    // On success the label always shows adb_access_ready, while the toast below
                    // shows the chosen message, so the two can differ.
                    label.setText(z ? R.string.adb_access_ready : badResId);
                }
                if (z) {
                    // The callback runs only on success, before the status refresh.
                    callbackTask.invoke();
                }
                settingsActivity.refreshStatus();
                String message = settingsActivity.getString(badResId);
                message.getClass();
                FiskerSupport.showToast(settingsActivity, message, true);
                settingsActivity.refreshButtons();
                // The settings page is rebuilt only when it is the current page and a refresh is
                // pending.
                if (!ContentEquality.areEqual(settingsActivity.page, "settings") || !settingsActivity.pendingRefresh) {
                    return;
                }
                settingsActivity.showSettings();
                return;
            default:
                SessionController sessionController = (SessionController) this.target;
                AirPlaySession2 airPlaySession2 = (AirPlaySession2) this.items;
                Object obj = this.state;
                AirPlayKnobState knobState = (AirPlayKnobState) this.option;
                boolean z2 = this.flag;
                // Sends nothing if the controller is closed, another session became active, or the
                // session's state object changed since this was queued.
                if (!sessionController.closed && sessionController.activeSession == airPlaySession2 && airPlaySession2.currentState() == obj) {
                    byte[] bArr = HidDeviceInfo.descriptorA;
                    // Bit 0 (value 1) is select and bit 2 (value 4) is back, so both pressed gives
                    // 5. The two middle bytes are always zero and the last carries the wheel value
                    // through clampToByte.
                    byte b = (byte) ((knobState.select ? 1 : 0) | (knobState.back ? 4 : 0));
                    airPlaySession2.sendReport(707406379,
                            new byte[]{b, HidDeviceInfo.clampToByte(0),
                            HidDeviceInfo.clampToByte(0), HidDeviceInfo.clampToByte(knobState.wheel)});
                    if (z2) {
                        // Release report after the press.
                        airPlaySession2.sendReport(707406379,
                                new byte[]{0, HidDeviceInfo.clampToByte(0),
                                HidDeviceInfo.clampToByte(0), HidDeviceInfo.clampToByte(0)});
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
