/*
 * A one-argument callback whose kind selects one of thirty behaviours for a settings row. Some
 * kinds turn a value into label text. Most store a toggle or number into one of several
 * SharedPreferences files and then refresh the host, rebuild its page, or notify another
 * component, such as the wheel key service, the Wi-Fi keeper or a background executor. The
 * argument arrives as Object and is cast per kind to Integer, Boolean or LinearLayout, so a row
 * must pass the type its kind expects or the cast throws ClassCastException. Numbers are clamped
 * before storing, and several delay pickers treat -1 as off.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coastplay.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.FiskerNetworkHelper;
import com.evvelin.xcertplay.fisker.WifiKeeper;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.network.HotspotAutoEnabler;

import unnamed.Unit;
import unnamed.MathUtils;
import unnamed.SafeAreaHelperHolder;
import unnamed.UnaryFunction;
import unnamed.c53;

/** Callbacks of the settings rows; the kind selects what a row does with its value. */
public final class SettingsToggleHandler2 implements UnaryFunction {
    /**
     * The kind is chosen at construction and decides both the branch taken and the argument type
     * invoke casts to.
     */
    public final int kind;
    public final SettingsActivity host;

    public SettingsToggleHandler2(SettingsActivity host, boolean x, int kind) {
        this.kind = kind;
        this.host = host;
    }

    public SettingsToggleHandler2(int kind, SettingsActivity host) {
        this.kind = kind;
        CarPlaySettings instance = CarPlaySettings.instance;
        this.host = host;
    }

    /**
     * Formatting kinds return a String. Every other kind returns the shared c53.a value once its
     * side effects are done.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                SettingsActivity host0 = this.host;
                int leftIsSlot = ((Integer) arg).intValue();
                String leftLabel = host0.getString(R.string.marker_left);
                // This mirrors kind 1 but uses the left/right labels and 80 instead of 25 as the
                // numeric argument. The right label is looked up through AndroidUtils.getLabel,
                // which is given the left label.
                return host0.formatMarker(leftIsSlot, 80, leftLabel, AndroidUtils.getLabel(R.string.marker_right, host0, leftLabel));
            }
            case 1: {
                SettingsActivity host1 = this.host;
                int topIsSlot = ((Integer) arg).intValue();
                String topLabel = host1.getString(R.string.marker_up);
                return host1.formatMarker(topIsSlot, 25, topLabel, AndroidUtils.getLabel(R.string.marker_down, host1, topLabel));
            }
            case 2: {
                // The boxed Integer is passed as the single format argument of the opacity option
                // string.
                return this.host.getString(R.string.turn_card_overlay_opacity_option, new Object[]{((Integer) arg)});
            }
            case 3: {
                Context context0 = this.host;
                int percent0 = ((Integer) arg).intValue();
                SafeAreaHelperHolder h0 = SettingsHelper.holder;
                // The opacity is clamped to 20..100 before it is saved; for example, 5 saves 20
                // and 150 saves 100. apply updates the in-memory prefs at once and writes to disk
                // in the background.
                context0.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("cluster_small_window_card_opacity_percent", MathUtils.clamp(percent0, 20, 100)).apply();
                HostActivityAction h = SettingsHelper.currentAction;
                // The registered action runs only when one is set; when it is null, nothing beyond
                // the saved value changes.
                if (h != null) {
                    h.invoke();
                }
                return c53.a;
            }
            case 4: {
                SettingsActivity host2 = this.host;
                boolean paused = ((Boolean) arg).booleanValue();
                List outputs = HudOverlayChecker.outputs;
                // Both states are saved, but only pausing calls pauseClusterStream right away;
                // resuming just stores false.
                AndroidUtils.saveBoolean(host2, "diplay_byd_outputs", 0, "cluster_stream_pause", paused);
                if (paused) {
                    host2.pauseClusterStream();
                }
                return c53.a;
            }
            case 5: {
                SettingsActivity host3 = this.host;
                boolean on0 = ((Boolean) arg).booleanValue();
                SafeAreaHelperHolder h3 = SettingsHelper.holder;
                SettingsHelper.applyToggle(host3, on0);
                host3.refreshSettings();
                return c53.a;
            }
            case 6: {
                SettingsActivity host4 = this.host;
                boolean enabled = ((Boolean) arg).booleanValue();
                SafeAreaHelperHolder h4 = SettingsHelper.holder;
                // Enabling saves the flag first and then asks for overlay permission only when
                // canDrawOverlays is false; disabling never asks. Nothing here clears the flag if
                // the permission is later refused.
                AndroidUtils.saveBoolean(host4, "xcertplay_airplay", 0, "center_map_overlay", enabled);
                if (enabled) {
                    Handler h5 = CenterMapCard.mainHandler;
                    if (!Settings.canDrawOverlays(host4)) {
                        host4.requestOverlayPermission();
                    }
                }
                host4.refreshSettings();
                return c53.a;
            }
            case 7: {
                SettingsActivity host5 = this.host;
                boolean follow = ((Boolean) arg).booleanValue();
                SafeAreaHelperHolder h6 = SettingsHelper.holder;
                AndroidUtils.saveBoolean(host5, "xcertplay_airplay", 0, "center_map_follows_dashboard", follow);
                return c53.a;
            }
            case 8: {
                SettingsActivity host6 = this.host;
                boolean autoHide = ((Boolean) arg).booleanValue();
                SafeAreaHelperHolder h7 = SettingsHelper.holder;
                AndroidUtils.saveBoolean(host6, "xcertplay_airplay", 0, "center_map_auto_hide", autoHide);
                return c53.a;
            }
            case 9: {
                SettingsActivity host7 = this.host;
                boolean shareLauncherMap = ((Boolean) arg).booleanValue();
                SafeAreaHelperHolder h8 = SettingsHelper.holder;
                AndroidUtils.saveBoolean(host7, "xcertplay_airplay", 0, "launcher_map_sharing", shareLauncherMap);
                return c53.a;
            }
            case 10: {
                CarPlaySettings instance = CarPlaySettings.instance;
                SettingsActivity host = this.host;
                boolean sendSpeed = ((Boolean) arg).booleanValue();
                // apply updates the in-memory prefs immediately, so the rebuildPage that follows
                // already reads the new value even before the disk write finishes.
                SharedPreferences.Editor editor = host.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                editor.putBoolean("speed_to_iphone", sendSpeed);
                Unit unit = c53.a;
                editor.apply();
                host.rebuildPage(null);
                return unit;
            }
            case 11: {
                CarPlaySettings instance2 = CarPlaySettings.instance;
                SettingsActivity host2 = this.host;
                boolean sendBattery = ((Boolean) arg).booleanValue();
                SharedPreferences.Editor editor = host2.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                editor.putBoolean("battery_to_iphone", sendBattery);
                Unit unit = c53.a;
                editor.apply();
                host2.rebuildPage(null);
                return unit;
            }
            case 12: {
                CarPlaySettings instance3 = CarPlaySettings.instance;
                SettingsActivity host3 = this.host;
                int value = ((Integer) arg).intValue();
                SharedPreferences.Editor editor = host3.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                // The limits for maximum DC charging come from
                // CarPlaySettings.clampMaxDcChargingKw, not from this class.
                editor.putInt("max_dc_charging_kw", CarPlaySettings.clampMaxDcChargingKw(value));
                Unit unit = c53.a;
                editor.apply();
                host3.rebuildPage(null);
                return unit;
            }
            case 13: {
                SettingsActivity host4 = this.host;
                boolean on1 = ((Boolean) arg).booleanValue();
                List intervals = WheelMapPrefs.doublePressIntervals;
                host4.getClass();
                // Kinds 13, 14 and 23 share one pattern on the wheel map zoom prefs: save the
                // flag, notify the wheel key service, then refresh the page. Kind 15 follows it
                // but skips the refresh.
                host4.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putBoolean("enabled", on1).apply();
                WheelKeyService service = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                host4.refreshSettings();
                return c53.a;
            }
            case 14: {
                SettingsActivity host5 = this.host;
                boolean on2 = ((Boolean) arg).booleanValue();
                List intervals = WheelMapPrefs.doublePressIntervals;
                host5.getClass();
                host5.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putBoolean("joystick", on2).apply();
                WheelKeyService service = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                host5.refreshSettings();
                return c53.a;
            }
            case 15: {
                Context context = this.host;
                boolean on3 = ((Boolean) arg).booleanValue();
                List intervals = WheelMapPrefs.doublePressIntervals;
                context.getClass();
                context.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putBoolean("joystick_auto_off", on3).apply();
                WheelKeyService service = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                return c53.a;
            }
            case 16: {
                // Here the argument is a string resource id, and its text is returned for display.
                String string = this.host.getString(((Integer) arg).intValue());
                string.getClass();
                return string;
            }
            case 17: {
                CarPlaySettings instance4 = CarPlaySettings.instance;
                Context context2 = this.host;
                int percent = ((Integer) arg).intValue();
                SharedPreferences.Editor editor = context2.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                // The low-charge threshold is clamped to 1..99, so 0 saves 1 and 100 saves 99.
                editor.putInt("low_charge_percent", MathUtils.clamp(percent, 1, 99));
                Unit unit = c53.a;
                editor.apply();
                return unit;
            }
            case 18: {
                CarPlaySettings instance5 = CarPlaySettings.instance;
                SettingsActivity host6 = this.host;
                boolean fromCar = ((Boolean) arg).booleanValue();
                SharedPreferences.Editor editor = host6.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                editor.putBoolean("hotspot_details_from_car", fromCar);
                Unit unit = c53.a;
                editor.apply();
                // Only switching on starts the import from the car. Switching off just stores the
                // flag and rebuilds the page.
                if (fromCar) {
                    FiskerNetworkHelper.executor.execute(new DispatchRunnable(0, host6));
                }
                host6.rebuildPage(null);
                return unit;
            }
            case 19: {
                Unit unit2 = c53.a;
                CarPlaySettings instance6 = CarPlaySettings.instance;
                Context context3 = this.host;
                int seconds0 = ((Integer) arg).intValue();
                SharedPreferences.Editor editor = context3.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                // -1 means off: only the enable flag is cleared, and the stored seconds stay as
                // they were. Any other value turns the feature on with seconds clamped to 0..1800;
                // for example, 3600 saves 1800 and -5 saves 0.
                if (seconds0 == -1) {
                    editor.putBoolean("hotspot_off_after_carplay", false);
                } else {
                    editor.putBoolean("hotspot_off_after_carplay", true).putInt("hotspot_off_after_carplay_seconds", MathUtils.clamp(seconds0, 0, 1800));
                }
                editor.apply();
                return unit2;
            }
            case 20: {
                Unit unit3 = c53.a;
                CarPlaySettings instance7 = CarPlaySettings.instance;
                Context context4 = this.host;
                int seconds1 = ((Integer) arg).intValue();
                // Unlike kinds 19 and the default, -1 here is mapped to 0 rather than clearing a
                // flag, so "off" and zero seconds are stored the same way.
                if (seconds1 == -1) {
                    seconds1 = 0;
                }
                SharedPreferences.Editor editor = context4.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                editor.putInt("hotspot_no_phone_seconds", MathUtils.clamp(seconds1, 0, 1800));
                editor.apply();
                return unit3;
            }
            case 21: {
                CarPlaySettings instance8 = CarPlaySettings.instance;
                Context context5 = this.host;
                int seconds2 = ((Integer) arg).intValue();
                SharedPreferences.Editor editor = context5.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                // The seconds are stored without clamping, and then startWifiKeeper is called with
                // the host context.
                editor.putInt("restore_wifi_seconds", seconds2);
                Unit unit = c53.a;
                editor.apply();
                WifiKeeper.startWifiKeeper(context5);
                return unit;
            }
            case 22: {
                Context context6 = this.host;
                int seconds3 = ((Integer) arg).intValue();
                // A value of zero or below shows the "never" text; positive seconds are formatted
                // by SettingsActivity.formatSeconds.
                String neverText = seconds3 <= 0 ? context6.getString(R.string.settings_fisker_never) : SettingsActivity.formatSeconds(seconds3);
                return neverText;
            }
            case 23: {
                SettingsActivity host7 = this.host;
                boolean on4 = ((Boolean) arg).booleanValue();
                List intervals = WheelMapPrefs.doublePressIntervals;
                host7.getClass();
                host7.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putBoolean("siri_key", on4).apply();
                WheelKeyService service = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                host7.refreshSettings();
                return c53.a;
            }
            case 24: {
                SettingsActivity host8 = this.host;
                ((Boolean) arg).booleanValue();
                // The Boolean is cast only to check the argument's type. The current page is
                // reopened with false whatever the value was.
                host8.openPage(host8.page, false);
                return c53.a;
            }
            case 25: {
                SettingsActivity host9 = this.host;
                LinearLayout parent4 = (LinearLayout) arg;
                parent4.getClass();
                String title4 = host9.getString(R.string.auto_car_hotspot_title);
                title4.getClass();
                String description4 = host9.getString(R.string.settings_auto_car_hotspot_system_description);
                description4.getClass();
                // The switch shows the stored auto_enable flag of diplay_car_hotspot, which reads
                // as false when the flag is absent.
                SettingsActivity.addSwitchRow(host9, parent4, title4, description4, host9.getSharedPreferences("diplay_car_hotspot", 0).getBoolean("auto_enable", false), false, null, new SettingsRowAction(14, host9), 48);
                ReentrantLock lock = HotspotAutoEnabler.lock;
                // The write-settings permission decides the status text and its palette colour,
                // and whether the allow button is added; that button is added only while the
                // permission is missing.
                boolean granted = Settings.System.canWrite(host9);
                String statusText = host9.getString(granted ? R.string.settings_write_settings_granted : R.string.settings_write_settings_missing);
                statusText.getClass();
                DiPlayPalette pal = host9.palette;
                TextView status = SettingsActivity.createText(host9, statusText, 14, granted ? pal.success : pal.secondaryText, 24);
                // Padding is converted with dp: 6 on top and 4 below, with none at the sides.
                status.setPadding(0, host9.dp(6), 0, host9.dp(4));
                parent4.addView(status);
                if (!granted) {
                    String allowTitle = host9.getString(R.string.settings_write_settings_allow);
                    allowTitle.getClass();
                    DisclosureButton allow = host9.createButton(allowTitle, false, new SettingsActionTask(host9, false, 26));
                    host9.setButtonIcon(allow, IconId.CATEGORY_PERMISSIONS.iconRes);
                    parent4.addView(allow, host9.buttonParams(8, 54));
                }
                return c53.a;
            }
            case 26: {
                SettingsActivity host10 = this.host;
                // True forwards to onNearbyPermissionGranted. False shows an info dialog with the
                // nearby devices title and message.
                if (((Boolean) arg).booleanValue()) {
                    host10.onNearbyPermissionGranted();
                } else {
                    String nearbyTitle = host10.getString(R.string.nearby_devices);
                    nearbyTitle.getClass();
                    String nearbyMessage = host10.getString(R.string.allow_nearby_devices_so_diplay_can_connect_to_your_paired);
                    nearbyMessage.getClass();
                    host10.showInfoDialog(nearbyTitle, nearbyMessage);
                }
                return c53.a;
            }
            case 27: {
                CarPlaySettings instance9 = CarPlaySettings.instance;
                Context context7 = this.host;
                boolean hold = ((Boolean) arg).booleanValue();
                SharedPreferences.Editor editor = context7.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                editor.putBoolean("hold_until_picture", hold);
                Unit unit = c53.a;
                editor.apply();
                return unit;
            }
            case 28: {
                CarPlaySettings instance10 = CarPlaySettings.instance;
                Context context8 = this.host;
                int retries = ((Integer) arg).intValue();
                SharedPreferences.Editor editor = context8.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                // The black-start retry count is clamped to 0..10, so 12 saves 10.
                editor.putInt("black_start_retries", MathUtils.clamp(retries, 0, 10));
                Unit unit = c53.a;
                editor.apply();
                return unit;
            }
            default: {
                Unit unit4 = c53.a;
                CarPlaySettings instance11 = CarPlaySettings.instance;
                Context context9 = this.host;
                int seconds4 = ((Integer) arg).intValue();
                SharedPreferences.Editor editor = context9.getSharedPreferences("fisker_settings", 0).edit();
                editor.getClass();
                // This uses the same -1-means-off convention as kind 19, here for ending CarPlay
                // at power off. Any kind number not handled above also lands in this branch and
                // expects an Integer argument.
                if (seconds4 == -1) {
                    editor.putBoolean("end_carplay_at_power_off", false);
                } else {
                    editor.putBoolean("end_carplay_at_power_off", true).putInt("end_carplay_delay_seconds", MathUtils.clamp(seconds4, 0, 1800));
                }
                editor.apply();
                return unit4;
            }
        }
    }
}
