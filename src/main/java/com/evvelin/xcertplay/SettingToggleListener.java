/*
 * Turns one user action on a settings screen into its side effect, with settingKind choosing which
 * switch branch runs when invoke is called. Most branches unbox the argument as a Boolean, persist
 * it under a fixed key in a named preferences file, and then refresh the host screen, call a
 * helper service or schedule follow-up work. Kind 21 and the default branch take an Integer
 * instead and bound it before storing, and kind 7 builds a text element from a String. Every
 * branch except kind 7 returns Unit.INSTANCE, so for those kinds the result only marks completion.
 * The host activity is held for the listener's whole lifetime and serves both as the Context for
 * preferences and as the screen to refresh.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.coastplay.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;

import unnamed.MathUtils;
import unnamed.SafeAreaHelperHolder;
import unnamed.Unit;
import unnamed.UnaryFunction;

import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.hud.HudOverlayChecker;

/**
 * One class serves many controls, so the numeric kind given to the constructor decides the
 * behavior; any kind outside 0 to 28, negative ones included, falls into the default Integer
 * branch.
 */
public final class SettingToggleListener implements UnaryFunction {
    public final int settingKind;
    /**
     * The activity whose preferences, refresh and helper methods the branches use; it is never
     * replaced after construction.
     */
    public final SettingsActivity host;

    public SettingToggleListener(int i, SettingsActivity settingsActivity) {
        this.settingKind = i;
        this.host = settingsActivity;
    }

    /**
     * The argument type depends on settingKind: Boolean for the toggle kinds, String for kind 7,
     * and Integer for kind 21 and the default. A value of another type throws ClassCastException,
     * and a null Boolean or Integer throws NullPointerException when unboxed.
     */
    @Override // unnamed.UnaryFunction
    public final Object invoke(Object obj) {
        switch (this.settingKind) {
            case 0:
                SettingsActivity host = this.host;
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                AndroidUtils.saveBoolean(host, "diplay_navigation_wheel", 0, "enabled", zBooleanValue);
                WheelKeyService wheelKeyService = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                // Wheel keys are restored only when the feature is switched on; switching it off
                // just saves the flag and calls UiHelper.notifyWheelKeyService before the refresh.
                if (zBooleanValue) {
                    UiHelper.restoreWheelKeys(host);
                }
                host.refreshSettings();
                return Unit.INSTANCE;
            // Kinds 1, 2, 3 and 11 only store a flag in diplay_byd_outputs, with no refresh.
            // SetupStepPage reads fce_cluster_guidance_experimental and hud_song back from that
            // file to set each switch's starting state. Kind 11 writes the same navigation_enabled
            // key as kind 1.
            case 1:
                SettingsActivity host2 = this.host;
                boolean zBooleanValue2 = ((Boolean) obj).booleanValue();
                List list = HudOverlayChecker.entries;
                AndroidUtils.saveBoolean(host2, "diplay_byd_outputs", 0, "navigation_enabled", zBooleanValue2);
                return Unit.INSTANCE;
            case 2:
                SettingsActivity host3 = this.host;
                boolean zBooleanValue3 = ((Boolean) obj).booleanValue();
                List list2 = HudOverlayChecker.entries;
                AndroidUtils.saveBoolean(host3, "diplay_byd_outputs", 0, "fce_cluster_guidance_experimental", zBooleanValue3);
                return Unit.INSTANCE;
            case 3:
                SettingsActivity host4 = this.host;
                boolean zBooleanValue4 = ((Boolean) obj).booleanValue();
                List list3 = HudOverlayChecker.entries;
                AndroidUtils.saveBoolean(host4, "diplay_byd_outputs", 0, "hud_song", zBooleanValue4);
                return Unit.INSTANCE;
            case 4:
                AndroidUtils.saveBoolean(this.host, "diplay_update_availability", 0, "background_checks", ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 5:
                SettingsActivity host5 = this.host;
                boolean zBooleanValue5 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder = SettingsHelper.safeAreaHolder;
                // After the flag is stored, notifySettingsChanged(null) runs; kinds 26 and 27 use
                // the same follow-up.
                AndroidUtils.saveBoolean(host5, "xcertplay_airplay", 0, "wifi_direct_scan_pause", zBooleanValue5);
                host5.notifySettingsChanged(null);
                return Unit.INSTANCE;
            case 6:
                SettingsActivity host6 = this.host;
                if (((Boolean) obj).booleanValue()) {
                    AndroidUtils.saveBoolean(host6, "diplay_car_hotspot", 0, "config_write", true);
                    // SDK_INT above 25 means API 26 or later. Only there is the status message set
                    // and the screen refreshed before the background read starts, so the message
                    // is already on screen while the thread runs.
                    if (Build.VERSION.SDK_INT > 25) {
                        host6.statusMessageRes = Integer.valueOf(R.string.adb_checking_may_ask);
                        host6.refreshSettings();
                    }
                    // DispatchRunnable kind 13 runs with the host on a new thread named
                    // diplay-hotspot-config-read, so invoke returns without waiting for it.
                    new Thread(new DispatchRunnable(13, host6), "diplay-hotspot-config-read").start();
                } else {
                    AndroidUtils.saveBoolean(host6, "diplay_car_hotspot", 0, "config_write", false);
                    // Turning the option off clears any status message before the refresh, so a
                    // message set by an earlier enable does not stay on screen.
                    host6.statusMessageRes = null;
                    host6.refreshSettings();
                }
                return Unit.INSTANCE;
            case 7:
                SettingsActivity host7 = this.host;
                String str = (String) obj;
                // getClass() throws NullPointerException for a null string, so a null label fails
                // here rather than inside createText.
                str.getClass();
                // Unlike every other branch, this returns createText's result instead of Unit.
                return SettingsActivity.createText(host7, str, 15, host7.palette.primaryText, 24);
            case 8:
                AndroidUtils.saveBoolean(this.host, "diplay", 0, "auto_connect", ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 9:
                SettingsActivity host8 = this.host;
                boolean zBooleanValue6 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder2 = SettingsHelper.safeAreaHolder;
                SettingsHelper.setLayoutToggle(host8, zBooleanValue6);
                host8.refreshSettings();
                return Unit.INSTANCE;
            case 10:
                SettingsActivity host9 = this.host;
                boolean zBooleanValue7 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder3 = SettingsHelper.safeAreaHolder;
                // The cluster toggle is saved first, then AdbClusterController.resetHudState runs,
                // and only after that is the screen refreshed.
                SettingsHelper.setAdbClusterToggle(host9, zBooleanValue7);
                WeakReference adbClusterReference = AdbClusterController.hudActivityRef;
                AdbClusterController.resetHudState();
                host9.refreshSettings();
                return Unit.INSTANCE;
            case 11:
                SettingsActivity host10 = this.host;
                boolean zBooleanValue8 = ((Boolean) obj).booleanValue();
                List list4 = HudOverlayChecker.entries;
                AndroidUtils.saveBoolean(host10, "diplay_byd_outputs", 0, "navigation_enabled", zBooleanValue8);
                return Unit.INSTANCE;
            case 12:
                // Kinds 12 and 13 hand the value to the host's own setters instead of writing
                // preferences here.
                this.host.setAutoConnect(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 13:
                this.host.setAutoLaunch(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 14:
                SettingsActivity host11 = this.host;
                boolean zBooleanValue9 = ((Boolean) obj).booleanValue();
                List list5 = WheelMapPrefs.doublePressIntervals;
                host11.getClass();
                // Writes directly in private mode (0). apply() updates the in-memory preferences
                // at once and writes to disk asynchronously; the refresh that follows already
                // reads the new value.
                host11.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putBoolean("media_play_pause", zBooleanValue9).apply();
                WheelKeyService wheelKeyService2 = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                host11.refreshSettings();
                return Unit.INSTANCE;
            case 15:
                SettingsActivity host12 = this.host;
                boolean zBooleanValue10 = ((Boolean) obj).booleanValue();
                List list6 = WheelMapPrefs.doublePressIntervals;
                host12.getClass();
                // Same file as kind 14, but with no service call and no refresh.
                host12.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putBoolean("siri_long_press_only", zBooleanValue10).apply();
                return Unit.INSTANCE;
            case 16:
                SettingsActivity host13 = this.host;
                boolean zBooleanValue11 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder4 = SettingsHelper.safeAreaHolder;
                host13.getClass();
                host13.getSharedPreferences("xcertplay_airplay", 0).edit().putBoolean("external_controller", zBooleanValue11).apply();
                return Unit.INSTANCE;
            case 17:
                SettingsActivity host14 = this.host;
                boolean zBooleanValue12 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder5 = SettingsHelper.safeAreaHolder;
                AndroidUtils.saveBoolean(host14, "xcertplay_airplay", 0, "launcher_bubble", zBooleanValue12);
                // Enabling stores true even when overlay permission is missing; the host is then
                // asked to request it, so the saved flag can be on before the permission is
                // granted.
                if (zBooleanValue12) {
                    Handler bubbleHandler = BubbleOverlay.handler;
                    if (!Settings.canDrawOverlays(host14)) {
                        host14.requestOverlayPermission();
                    }
                }
                // Disabling removes any bubble already shown; enabling does not create one here.
                if (!zBooleanValue12) {
                    BubbleOverlay.removeBubble();
                }
                return Unit.INSTANCE;
            case 18:
                SettingsActivity host15 = this.host;
                boolean zBooleanValue13 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder6 = SettingsHelper.safeAreaHolder;
                SettingsHelper.setAppliedToggle(host15, zBooleanValue13);
                // applyChanges runs only after setAppliedToggle has stored the value.
                host15.applyChanges();
                return Unit.INSTANCE;
            case 19:
                SettingsActivity host16 = this.host;
                boolean zBooleanValue14 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder7 = SettingsHelper.safeAreaHolder;
                // Kinds 19 and 28 both call setSimpleToggle and do nothing else.
                SettingsHelper.setSimpleToggle(host16, zBooleanValue14);
                return Unit.INSTANCE;
            case 20:
                AndroidUtils.saveBoolean(this.host, "fisker_settings", 0, "picture_in_picture", ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 21:
                CarPlaySettings carPlaySettings = CarPlaySettings.instance;
                Context host17 = this.host;
                // The settings file comes from CarPlaySettings.getSettings rather than a file name
                // given here. For example, 5 is stored as -1, 45 stays 45 and 600 becomes 300.
                int iIntValue = ((Integer) obj).intValue();
                SharedPreferences.Editor editorEdit = CarPlaySettings.getSettings(host17).edit();
                editorEdit.getClass();
                // Below 10 seconds turns the return off (-1); longer values are capped at 300
                editorEdit.putInt("return_to_carplay_seconds", iIntValue < 10 ? -1 : iIntValue > 300 ? 300 : iIntValue);
                editorEdit.apply();
                return Unit.INSTANCE;
            case 22:
                SettingsActivity host18 = this.host;
                boolean zBooleanValue15 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder8 = SettingsHelper.safeAreaHolder;
                AndroidUtils.saveBoolean(host18, "xcertplay_airplay", 0, "adapt_pip_resolution", zBooleanValue15);
                return Unit.INSTANCE;
            case 23:
                SettingsActivity host19 = this.host;
                boolean zBooleanValue16 = ((Boolean) obj).booleanValue();
                IconCacheRedrawer iconCacheRedrawer = IconCacheRedrawer.instance;
                // The handler is built on the activity before the preference write. The background
                // task and the package receiver get the application context, which outlives this
                // activity.
                DisplaySettingsHandler displaySettingsHandler = new DisplaySettingsHandler(host19, false, 3);
                host19.getSharedPreferences("fisker_settings", 0).edit().putBoolean("transparent_icons", zBooleanValue16).apply();
                Context applicationContext = host19.getApplicationContext();
                // The redraw task runs on IconCacheRedrawer.executor with the new flag, so invoke
                // returns before it finishes.
                IconCacheRedrawer.executor.execute(new DeferredTask(zBooleanValue16, applicationContext, displaySettingsHandler));
                // The package receiver is registered only when enabling; nothing here unregisters
                // it on disable.
                if (zBooleanValue16) {
                    applicationContext.getClass();
                    iconCacheRedrawer.registerPackageReceiver(applicationContext);
                }
                return Unit.INSTANCE;
            case 24:
                SettingsActivity host20 = this.host;
                boolean zBooleanValue17 = ((Boolean) obj).booleanValue();
                host20.getSharedPreferences("diplay", 0).edit().putBoolean("settings_force_full_layout", zBooleanValue17).apply();
                host20.refreshSettings();
                return Unit.INSTANCE;
            case 25:
                SettingsActivity host21 = this.host;
                boolean zBooleanValue18 = ((Boolean) obj).booleanValue();
                LiquidGlass liquidGlass = LiquidGlass.instance;
                AndroidUtils.saveBoolean(host21, "fisker_settings", 0, "home_liquid_glass", zBooleanValue18);
                ExecutorService executorService = LauncherAliasManager.executor;
                // After the flag is stored, applyLauncherAlias runs with kind 4 and the flag.
                // DispatchRunnable kind 17 is then posted to the host's handler, so it runs later
                // from that handler's queue rather than inside this call.
                LauncherAliasManager.applyLauncherAlias(4, host21, zBooleanValue18);
                host21.handler.post(new DispatchRunnable(17, host21));
                return Unit.INSTANCE;
            case 26:
                SettingsActivity host22 = this.host;
                boolean zBooleanValue19 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder9 = SettingsHelper.safeAreaHolder;
                // Kinds 26 and 27 store safe-area flags in xcertplay_airplay and then call
                // notifySettingsChanged(null), as kind 5 does.
                AndroidUtils.saveBoolean(host22, "xcertplay_airplay", 0, "safe_area_draw_outside", zBooleanValue19);
                host22.notifySettingsChanged(null);
                return Unit.INSTANCE;
            case 27:
                SettingsActivity host23 = this.host;
                boolean zBooleanValue20 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder10 = SettingsHelper.safeAreaHolder;
                AndroidUtils.saveBoolean(host23, "xcertplay_airplay", 0, "main_display_disable_safe_area", zBooleanValue20);
                host23.notifySettingsChanged(null);
                return Unit.INSTANCE;
            case 28:
                SettingsActivity host24 = this.host;
                boolean zBooleanValue21 = ((Boolean) obj).booleanValue();
                SafeAreaHelperHolder safeAreaHelperHolder11 = SettingsHelper.safeAreaHolder;
                SettingsHelper.setSimpleToggle(host24, zBooleanValue21);
                return Unit.INSTANCE;
            default:
                Context host25 = this.host;
                int iIntValue2 = ((Integer) obj).intValue();
                SafeAreaHelperHolder safeAreaHelperHolder12 = SettingsHelper.safeAreaHolder;
                // The delay is passed to MathUtils.clamp with bounds 0 and 60 before storing, so
                // 90 is stored as 60 and -5 as 0.
                host25.getSharedPreferences("xcertplay_airplay", 0).edit().putInt("ambient_delay_seconds", MathUtils.clamp(iIntValue2, 0, 60)).apply();
                return Unit.INSTANCE;
        }
    }

    /**
     * This convenience constructor always builds the kind 21 listener, which stores
     * return_to_carplay_seconds, so callers cannot pass another kind.
     */
    public SettingToggleListener(SettingsActivity settingsActivity) {
        this.settingKind = 21;
        CarPlaySettings carPlaySettings = CarPlaySettings.instance;
        this.host = settingsActivity;
    }
}
