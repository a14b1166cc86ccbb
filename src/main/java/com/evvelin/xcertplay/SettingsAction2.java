/*
 * One callback class serving many settings rows, with kind choosing the branch. Most branches
 * store obj in shared preferences, directly or through SettingsHelper, and then refresh the
 * activity's UI, status or preview. Label branches return a formatted string for a row, and case 4
 * returns SettingsHelper.oemLabel after saving. Other storing branches return c53.a. Some integer
 * inputs pass through MathUtils.clamp or WindowLayout.nearestValue before saving, and several
 * branches call SettingsHelper.hostAction when it is set.
 */
package com.evvelin.xcertplay;

import android.content.Intent;
import android.content.SharedPreferences;

import com.coastplay.R;
import com.evvelin.xcertplay.airplay.VideoConfigFactory;
import com.evvelin.xcertplay.airplay.WindowLayout;
import com.evvelin.xcertplay.screens.ScreenHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.LaunchResult;
import unnamed.SafeAreaHelperHolder;
import unnamed.StringsKt;
import unnamed.MathUtils;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class SettingsAction2 implements UnaryFunction {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsAction2(int kind, SettingsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Used only as the loop index in case 17.
        int i = 0;
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Integer kinds cast obj directly, so passing another type throws
                // ClassCastException.
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setOptionIndex(settingsActivity, iIntValue);
                return c53.a;
            }
            case 1:
                // Writes the band flag to its own preferences file in private mode 0, then
                // rebuilds the UI so the row reflects it.
                AndroidUtils.putBooleanPreference(settingsActivity, "fisker_settings", 0, "fisker_cluster_band", (Boolean) obj);
                settingsActivity.refreshUi();
                return c53.a;
            case 2: {
                boolean enabled = (Boolean) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setPreviewEnabled(settingsActivity, enabled);
                settingsActivity.refreshPreview();
                return c53.a;
            }
            case 3: {
                String title = (String) obj;
                ScreenHost screenHost = settingsActivity.host;
                // Uses the system create-document action to let the user pick a plain-text file
                // titled by obj. The result code and data are forwarded to an
                // ActivityResultHandler of kind 4.
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT").setType("text/plain").putExtra("android.intent.extra.TITLE", title);
                ActivityResultHandler resultHandler = new ActivityResultHandler(4, settingsActivity);
                ((HostActions) screenHost).launchSettings(intent, result -> resultHandler.invoke(((LaunchResult) result).resultCode, ((LaunchResult) result).data));
                return c53.a;
            }
            case 4: {
                String label = (String) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                // The label is trimmed before saving, so " abc " is stored as "abc". The trimmed
                // text is saved with apply before the title refresh.
                String string = StringsKt.trim(label).toString();
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putString("oem_label", string).apply();
                settingsActivity.refreshTitle();
                return SettingsHelper.oemLabel(settingsActivity);
            }
            case 5: {
                boolean enabled = (Boolean) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setClusterEnabled(settingsActivity, enabled);
                WeakReference reference = AdbClusterController.hostActivityRef;
                // Requests a cluster retry after the flag is saved and before the status is
                // redrawn.
                AdbClusterController.requestRetry(true);
                settingsActivity.updateStatus();
                return c53.a;
            }
            case 6: {
                boolean automatic = (Boolean) obj;
                Set keys = RootAccess.entries;
                // The automatic-layout flag lives in a separate preferences file, and both status
                // and UI are refreshed afterwards.
                settingsActivity.getSharedPreferences("diplay_cluster_layout", 0).edit().putBoolean("automatic", automatic).apply();
                settingsActivity.updateStatus();
                settingsActivity.refreshUi();
                return c53.a;
            }
            case 7:
                settingsActivity.refreshUi();
                return c53.a;
            case 8:
                return settingsActivity.getString(R.string.turn_card_overlay_size_option, obj);
            case 9: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                // Stores WindowLayout.nearestValue of the value against scaleSteps, not the raw
                // slider value.
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_turn_card_overlay_size_percent", WindowLayout.nearestValue(iIntValue, WindowLayout.scaleSteps)).apply();
                HostActivityAction hostActivityAction = SettingsHelper.hostAction;
                // hostAction is optional: when it is null the value is still saved, but nothing is
                // notified.
                if (hostActivityAction != null) {
                    hostActivityAction.notifyChanged();
                }
                return c53.a;
            }
            case 10:
                return settingsActivity.getString(R.string.turn_card_overlay_opacity_option, obj);
            case 11: {
                boolean enabled = (Boolean) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SharedPreferences.Editor editor = settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("platform21_cluster_enabled", enabled);
                // Enabling also sets the map flag on and the ADB cluster activity flag off in the
                // same editor, so one apply writes all three keys. Disabling writes only this key.
                if (enabled) {
                    editor.putBoolean("cluster_map_enabled", true).putBoolean("adb_cluster_activity_enabled", false);
                }
                editor.apply();
                WeakReference reference = AdbClusterController.hostActivityRef;
                AdbClusterController.requestRetry(true);
                settingsActivity.updateStatus();
                return c53.a;
            }
            case 12: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                // Passes the opacity through MathUtils.clamp with bounds 20 and 100 before storing
                // it.
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_turn_card_opacity_percent", MathUtils.clamp(iIntValue, 20, 100)).apply();
                HostActivityAction hostActivityAction = SettingsHelper.hostAction;
                if (hostActivityAction != null) {
                    hostActivityAction.notifyChanged();
                }
                return c53.a;
            }
            case 13: {
                int iIntValue = (Integer) obj;
                String string = settingsActivity.getString(R.string.marker_left);
                // Horizontal marker label with 50 as the reference value between the left and
                // right marker strings. Cases 18 and 23 use the same reference.
                return settingsActivity.formatMarker(iIntValue, 50, string, AndroidUtils.requireString(R.string.marker_right, settingsActivity, string));
            }
            case 14: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setWindowXPercent(settingsActivity, iIntValue);
                return c53.a;
            }
            case 15: {
                int iIntValue = (Integer) obj;
                String string = settingsActivity.getString(R.string.marker_up);
                // Vertical marker label with 40 as the reference value; cases 20 and 25 use 45
                // instead.
                return settingsActivity.formatMarker(iIntValue, 40, string, AndroidUtils.requireString(R.string.marker_down, settingsActivity, string));
            }
            case 16: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setWindowYPercent(settingsActivity, iIntValue);
                return c53.a;
            }
            case 17: {
                // Replays the current download progress to every registered listener, but only
                // while downloading; in any other state nothing is sent.
                if (settingsActivity.updateState == UpdateState.DOWNLOADING) {
                    ArrayList arrayList = settingsActivity.progressListeners;
                    int size = arrayList.size();
                    while (i < size) {
                        Object obj2 = arrayList.get(i);
                        i++;
                        ((UnaryFunction) obj2).a(settingsActivity.downloadProgress);
                    }
                }
                return c53.a;
            }
            case 18: {
                int iIntValue = (Integer) obj;
                String string = settingsActivity.getString(R.string.marker_left);
                return settingsActivity.formatMarker(iIntValue, 50, string, AndroidUtils.requireString(R.string.marker_right, settingsActivity, string));
            }
            case 19: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setCardXPercent(settingsActivity, iIntValue);
                return c53.a;
            }
            case 20: {
                int iIntValue = (Integer) obj;
                String string = settingsActivity.getString(R.string.marker_up);
                return settingsActivity.formatMarker(iIntValue, 45, string, AndroidUtils.requireString(R.string.marker_down, settingsActivity, string));
            }
            case 21: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SettingsHelper.setCardYPercent(settingsActivity, iIntValue);
                return c53.a;
            }
            case 22: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                // The window mode goes through MathUtils.clamp with bounds 0 and 2, then both
                // status and UI are refreshed.
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_small_window_mode", MathUtils.clamp(iIntValue, 0, 2)).apply();
                settingsActivity.updateStatus();
                settingsActivity.refreshUi();
                return c53.a;
            }
            case 23: {
                int iIntValue = (Integer) obj;
                String string = settingsActivity.getString(R.string.marker_left);
                return settingsActivity.formatMarker(iIntValue, 50, string, AndroidUtils.requireString(R.string.marker_right, settingsActivity, string));
            }
            case 24: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SharedPreferences.Editor editorEdit = settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit();
                List presets = WindowLayout.presets;
                // Stores nearestValue against VideoConfigFactory.xRanges. Unlike most branches, no
                // refresh or notification follows.
                editorEdit.putInt("cluster_small_window_marker_x_percent", WindowLayout.nearestValue(iIntValue, VideoConfigFactory.xRanges)).apply();
                return c53.a;
            }
            case 25: {
                int iIntValue = (Integer) obj;
                String string = settingsActivity.getString(R.string.marker_up);
                return settingsActivity.formatMarker(iIntValue, 45, string, AndroidUtils.requireString(R.string.marker_down, settingsActivity, string));
            }
            case 26: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                SharedPreferences.Editor editorEdit = settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit();
                List presets = WindowLayout.presets;
                // Same as the x branch but against yRanges, again with no refresh.
                editorEdit.putInt("cluster_small_window_marker_y_percent", WindowLayout.nearestValue(iIntValue, VideoConfigFactory.yRanges)).apply();
                return c53.a;
            }
            case 27: {
                int iIntValue = (Integer) obj;
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHelperHolder;
                // The card theme is clamped to 0..2 like the window mode, but it notifies
                // hostAction instead of refreshing the UI.
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_small_window_card_theme", MathUtils.clamp(iIntValue, 0, 2)).apply();
                HostActivityAction hostActivityAction = SettingsHelper.hostAction;
                if (hostActivityAction != null) {
                    hostActivityAction.notifyChanged();
                }
                return c53.a;
            }
            case 28:
                settingsActivity.onUpdateStateChanged();
                return c53.a;
            default:
                // Any kind above 28 returns the same size option text as case 8.
                return settingsActivity.getString(R.string.turn_card_overlay_size_option, obj);
        }
    }
}
