/*
 * Serves as the change callback for many settings-screen controls: the mode fixed at construction
 * picks a case in invoke. Most cases cast the value to Boolean (Integer for modes 7, 8 and 12),
 * store it in a preference file, and may refresh parts of SettingsActivity. Every case returns
 * Unit except mode 7, which returns formatted text. Some cases do more than store: mode 12
 * rebuilds rows in place, and modes 13, 18, 19 and 20 check permissions or open dialogs. Any mode
 * without its own case writes the side-panel switch.
 */
package com.evvelin.xcertplay;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.media.LampConfig;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.DuckingLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.Collections2;
import unnamed.IntRange;
import unnamed.ProgressionIterator;
import unnamed.IntIterator;
import unnamed.SettingsStore;
import unnamed.UnaryFunction;
import unnamed.Pair3;
import unnamed.Unit;
import unnamed.Ranges;

public final class SettingsToggleHandler implements UnaryFunction {
    /**
     * Modes 0 to 28 have their own cases in invoke; every other value, including negatives, takes
     * the default side-panel case.
     */
    public final int mode;
    public final SettingsActivity activity;

    public SettingsToggleHandler(int mode, SettingsActivity activity) {
        this.mode = mode;
        // Loads the settings holder this mode writes to
        switch (mode) {
            case 24:
                {
                    CarPlaySettings carPlaySettings = CarPlaySettings.INSTANCE;
                    break;
                }
            default:
                {
                    DuckingLevel promptSettings = DuckingLevel.INSTANCE;
                    break;
                }
        }
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        // Running insert position for the rebuilt rows in mode 12; every other case leaves it at
        // 0.
        int offset = 0;
        Unit result = Unit.INSTANCE;
        SettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    // The value must be a non-null Boolean here and in every Boolean case;
                    // unboxing null throws NullPointerException.
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "mtk_decoder_tuning", enabled);
                    activity.refreshUi();
                    return result;
                }
            case 1:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    // 0 is Context.MODE_PRIVATE; apply() makes the value visible in memory at once
                    // and saves it to disk later.
                    activity.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("smooth_video", enabled)
                            .apply();
                    // Both video switches (modes 1 and 2) notify onVideoSettingsChanged instead of
                    // calling refreshUi.
                    activity.onVideoSettingsChanged();
                    return result;
                }
            case 2:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    activity.getSharedPreferences("xcertplay_airplay", 0).edit()
                            .putBoolean("direct_video_output", enabled).apply();
                    activity.onVideoSettingsChanged();
                    return result;
                }
            case 3:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "low_latency_decoder", enabled);
                    activity.refreshUi();
                    return result;
                }
            case 4:
                {
                    boolean enabled = (Boolean) value;
                    CarPlaySettings carPlaySettings = CarPlaySettings.INSTANCE;
                    SharedPreferences.Editor editor = activity.getSharedPreferences("fisker_settings", 0).edit();
                    editor.putBoolean("rockchip_performance", enabled);
                    editor.apply();
                    activity.refreshUi();
                    return result;
                }
            case 5:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "call_echo_cancellation", enabled);
                    activity.refreshUi();
                    return result;
                }
            case 6:
                {
                    boolean enabled = (Boolean) value;
                    // Reads the stored lamp settings, passes them through LampConfig.copyWith with
                    // the new value among its arguments, and saves the result; this case refreshes
                    // nothing on screen.
                    AmbientMediaUtils.saveSettings(activity,
                            LampConfig.copyWith(AmbientMediaUtils.loadSettings(activity), false, false, null,
                            null, null, false, 0, 0, 0, null, null, false, enabled, 4095));
                    return result;
                }
            case 7:
                {
                    // The Integer is the single format argument of the attenuation string
                    // resource; nothing is stored in this mode.
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = (Integer) value;
                    return activity.getString(R.string.settings_navigation_attenuation_value, formatArgs);
                }
            case 8:
                {
                    DuckingLevel promptSettings = DuckingLevel.INSTANCE;
                    // Stored as an int under prompt_music_db with no range check in this case.
                    int db = (Integer) value;
                    activity.getSharedPreferences("fisker_settings", 0).edit().putInt("prompt_music_db", db).apply();
                    return result;
                }
            case 9:
                {
                    boolean enabled = (Boolean) value;
                    CarPlaySettings carPlaySettings = CarPlaySettings.INSTANCE;
                    SharedPreferences.Editor editor = activity.getSharedPreferences("fisker_settings", 0).edit();
                    editor.putBoolean("resume_music_on_connect", enabled);
                    editor.apply();
                    return result;
                }
            case 10:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    // Like modes 8, 9, 11, 14, 17, 21, 22 and 24 to 26, this case only stores the
                    // value and refreshes nothing.
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "call_speakerphone", enabled);
                    return result;
                }
            case 11:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "quick_menu_carplay_around", enabled);
                    return result;
                }
            case 12:
                {
                    boolean rightHandDrive;
                    // Only 1 means right-hand drive; any other Integer, such as 0 or 2, counts as
                    // left-hand.
                    if (((Integer) value).intValue() == 1) {
                        rightHandDrive = true;
                    } else {
                        rightHandDrive = false;
                    }
                    SettingsStore store = SettingsHelper.STORE;
                    // Picking the side already stored neither writes the preference nor rebuilds
                    // any rows.
                    if (rightHandDrive != SettingsHelper.isRightHandDrive(activity)) {
                        AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "right_hand_drive", rightHandDrive);
                        activity.refreshUi();
                        // injectedRows pairs the container that holds the inserted rows with the
                        // list of those rows; null means no rows are tracked.
                        Pair3 injected = activity.injectedRows;
                        if (injected != null) {
                            LinearLayout container = (LinearLayout) injected.first;
                            List rows = (List) injected.second;
                            // The rows are only rebuilt in place while all of them are still in the container
                            boolean allAttached = !rows.isEmpty();
                            Iterator rowIterator = rows.iterator();
                            while (allAttached && rowIterator.hasNext()) {
                                if (((View) rowIterator.next()).getParent() != container) {
                                    allAttached = false;
                                }
                            }
                            if (allAttached) {
                                // The index must be read before the removals below shift the
                                // remaining children. If the first old row sat at child index 3,
                                // the rebuilt rows fill 3, 4 and so on.
                                int insertIndex = container.indexOfChild((View) Collections2.first(rows));
                                Iterator oldRows = rows.iterator();
                                while (oldRows.hasNext()) {
                                    container.removeView((View) oldRows.next());
                                }
                                // A fresh section is built and populated off-screen; its children
                                // are then copied in order from 0 to childCount-1.
                                LinearLayout section = activity.createSectionLayout();
                                activity.populateSection(section);
                                IntRange span = Ranges.until(0, section.getChildCount());
                                ArrayList children = new ArrayList<>(Collections2.collectionSizeOrDefault(span));
                                Iterator spanIterator = span.iterator();
                                while (((ProgressionIterator) spanIterator).hasNext) {
                                    children.add(section.getChildAt(((IntIterator) spanIterator).nextInt()));
                                }
                                // The children are detached first, because Android refuses to add
                                // a view that still has a parent.
                                section.removeAllViews();
                                int size = children.size();
                                int position = 0;
                                while (position < size) {
                                    Object child = children.get(position);
                                    position++;
                                    int nextOffset = offset + 1;
                                    // Checked before each insert so the running offset cannot wrap
                                    // past the int range.
                                    if (offset < 0) {
                                        Collections2.throwIndexOverflow();
                                        throw null;
                                    }
                                    // The k-th child lands at insertIndex + k, so the rebuilt
                                    // block keeps its order.
                                    container.addView((View) child, offset + insertIndex);
                                    offset = nextOffset;
                                }
                                // Tracks the new rows so the next change of side can replace them
                                // in place again.
                                activity.injectedRows = new Pair3(container, children);
                                activity.applyRowStyling(container, true);
                                return result;
                            }
                            // Rows that were moved or removed elsewhere are no longer tracked, so
                            // later changes rely on the refreshUi call above.
                            activity.injectedRows = null;
                        }
                    }
                    return result;
                }
            case 13:
                {
                    // 0 is PackageManager.PERMISSION_GRANTED, and this mode ignores the value.
                    // Without the permission, sharing stays off: the status is refreshed and a
                    // dialog explains the need for precise location.
                    if (activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
                        activity.setLocationSharing(true);
                    } else {
                        activity.refreshStatus();
                        String title = activity.getString(R.string.location);
                        String message = activity.getString(R.string.allow_precise_location_for_diplay_in_the_head_unit_s_app_p);
                        activity.showInfoDialog(title, message);
                    }
                    return result;
                }
            case 14:
                // Modes 14 and 17 write the same auto_connect key in the diplay file.
                AndroidUtils.putBooleanPref(activity, "diplay", 0, "auto_connect", (Boolean) value);
                return result;
            case 15:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    SettingsHelper.updateModeFlag(activity, enabled);
                    SettingsHelper.updateModeCompanionFlag(activity, enabled);
                    activity.onModeChanged();
                    return result;
                }
            case 16:
                AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "reconnect_on_window_size", (Boolean) value);
                activity.refreshUi();
                return result;
            case 17:
                AndroidUtils.putBooleanPref(activity, "diplay", 0, "auto_connect", (Boolean) value);
                return result;
            case 18:
                {
                    boolean enabled = (Boolean) value;
                    AndroidUtils.putBooleanPref(activity, "diplay", 0, "connect_on_phone_bluetooth", enabled);
                    // The choice is stored first in every case. On API 31 and later, enabling it
                    // without BLUETOOTH_CONNECT requests that permission and skips the phone
                    // picker. Otherwise, enabling it with no phone_address saved opens the picker,
                    // and turning it off does neither.
                    if (enabled && Build.VERSION.SDK_INT >= 31
                            && activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0) {
                        activity.bluetoothPermissionLauncher.request("android.permission.BLUETOOTH_CONNECT");
                    } else if (enabled
                            && activity.getSharedPreferences("diplay", 0).getString("phone_address", null) == null) {
                        activity.pickPhoneDevice();
                    }
                    return result;
                }
            case 19:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "auto_start_on_boot", enabled);
                    FiskerCanReader reader = FiskerCanReader.INSTANCE;
                    // refreshStatus runs only when the reader is supported. The boot-launch
                    // request needs all four conditions: supported, enabled, not yet granted and
                    // API 29 or later.
                    if (reader.isSupported()) {
                        activity.refreshStatus();
                    }
                    boolean supported = reader.isSupported();
                    boolean bootLaunchGranted = Permission.BOOT_LAUNCH.isGranted(activity);
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (supported && enabled && !bootLaunchGranted && sdkInt >= 29) {
                        activity.requestBootLaunchPermission();
                    }
                    return result;
                }
            case 20:
                // Turning on with accessibility already granted only shows a status toast. Without
                // it, a dialog offers automatic setup, the accessibility settings or cancel, each
                // handled by its own DialogActionListener, and dismissing it goes to
                // DialogCancelListener.
                if ((Boolean) value) {
                    if (PermissionKind.ACCESSIBILITY.isGranted(activity)) {
                        AndroidUtils.showToast(activity, R.string.usb_auto_confirm_status_on, activity, true);
                    } else {
                        AlertDialog.Builder builder = ActivityHolder.dialogBuilder(activity)
                                .setTitle(activity.getString(R.string.usb_auto_confirm_title))
                                .setMessage(activity.getString(R.string.usb_auto_confirm_dialog_msg))
                                .setPositiveButton(activity.getString(R.string.btn_auto_apply_permissions),
                                        new DialogActionListener(12, activity))
                                .setNeutralButton(activity.getString(R.string.btn_open_accessibility_setting),
                                        new DialogActionListener(14, activity));
                        // -2 matches DialogInterface.BUTTON_NEGATIVE; the negative button itself
                        // is added on the next line.
                        ActivityHolder.styleButton(builder, -2);
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogActionListener(15, activity))
                                .setOnCancelListener(new DialogCancelListener(1, activity)).show();
                    }
                } else {
                    Set handledDevices = UsbAutoConfirmService.handledDevices;
                    // Turning off stores no preference here: it tries to open the accessibility
                    // settings, shows a toast if that fails, and refreshes the status either way.
                    if (!ConnectionGate.openAccessibilitySettings(activity)) {
                        AndroidUtils.showToast(activity, R.string.wheel_keys_no_settings, activity, true);
                    }
                    activity.refreshStatus();
                }
                return result;
            case 21:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "fps_counter", enabled);
                    return result;
                }
            case 22:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "debug_logs_enabled", enabled);
                    return result;
                }
            case 23:
                AndroidUtils.putBooleanPref(activity, "diplay", 0, "privacy_logs", (Boolean) value);
                // Runs after the preference write, so the refresh comes only after privacy_logs is
                // updated.
                PrivacyLogger.refresh(activity);
                return result;
            case 24:
                {
                    CarPlaySettings carPlaySettings = CarPlaySettings.INSTANCE;
                    boolean enabled = (Boolean) value;
                    SharedPreferences.Editor editor = activity.getSharedPreferences("fisker_settings", 0).edit();
                    editor.putBoolean("unit_details", enabled);
                    editor.apply();
                    return result;
                }
            case 25:
                AndroidUtils.putBooleanPref(activity, "diplay", 0, "no_picture_help", (Boolean) value);
                return result;
            case 26:
                {
                    boolean enabled = (Boolean) value;
                    SettingsStore store = SettingsHelper.STORE;
                    AndroidUtils.putBooleanPref(activity, "xcertplay_airplay", 0, "harman_fullscreen", enabled);
                    return result;
                }
            case 27:
                // Like mode 28 and the default case, this writes a key named enabled in its own
                // preference file.
                AndroidUtils.putBooleanPref(activity, "diplay_split_screen", 0, "enabled", (Boolean) value);
                activity.refreshUi();
                return result;
            case 28:
                {
                    boolean enabled = (Boolean) value;
                    CarPlayRotation rotation = CarPlayRotation.INSTANCE;
                    // Both refreshStatus and refreshUi follow the write, unlike the store-only
                    // modes.
                    activity.getSharedPreferences("diplay_carplay_rotation", 0).edit().putBoolean("enabled", enabled)
                            .apply();
                    activity.refreshStatus();
                    activity.refreshUi();
                    return result;
                }
            default:
                // Reached by any mode without its own case, including negative values.
                AndroidUtils.putBooleanPref(activity, "diplay_side_panel", 0, "enabled", (Boolean) value);
                activity.refreshUi();
                return result;
        }
    }

    /**
     * The boolean is never read; unlike the first constructor, this one accesses no settings
     * singleton before storing the fields.
     */
    public SettingsToggleHandler(SettingsActivity activity, boolean marker, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
