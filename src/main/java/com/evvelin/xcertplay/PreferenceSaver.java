/*
 * Persists a choice made in an option dialog. invoke receives the selected position as an Integer
 * and looks it up in options to get an enum constant. It writes that constant to SharedPreferences
 * and then refreshes whatever depends on the setting. kind fixes which setting an instance saves,
 * covering rotation, update channel, appearance, theme, cluster, HUD, wheel and charging outputs.
 * Direct writes use apply(), which is asynchronous, except the charging branch, which uses
 * commit(); the projection-shape and charging branches only write and refresh nothing. Each branch
 * returns Unit.INSTANCE.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.airplay.AirPlaySession;
import com.evvelin.xcertplay.hud.HudOverlayChecker;
import com.evvelin.xcertplay.hud.ProjectionShape;
import com.evvelin.xcertplay.hud.LaunchTarget;
import com.evvelin.xcertplay.transport.ChargingConnector;
import com.evvelin.xcertplay.update.UpdateChannelPrefs;
import com.evvelin.xcertplay.update.UpdateChannel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import unnamed.EnumValues;
import unnamed.SafeAreaHelperHolder;
import unnamed.UnaryFunction;
import unnamed.Unit;

// Preference saver.
public final class PreferenceSaver implements UnaryFunction {
    /**
     * Chooses the setting: 0 to 9 each have their own branch, and any other value falls through to
     * the charging-connector branch.
     */
    public final int kind;

    public final SettingsActivity host;

    public final EnumValues options;

    public PreferenceSaver(SettingsActivity host, EnumValues options, int kind) {
        this.kind = kind;
        this.host = host;
        this.options = options;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                CarPlayRotation carPlayRotation = CarPlayRotation.INSTANCE;
                // obj must be an Integer index into options; the cast throws for any other type.
                RotationOption rotationOption = (RotationOption) enumList.get((Integer) obj);
                rotationOption.getClass();
                // Stores the constant's name(), then onSettingChanged(null) lets the activity
                // react to the new rotation.
                settingsActivity.getSharedPreferences("diplay_carplay_rotation", 0).edit().putString("picture", rotationOption.name()).apply();
                settingsActivity.onSettingChanged(null);
                return Unit.INSTANCE;
            }
            case 1: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                UpdateChannelPrefs update = UpdateChannel.Companion;
                UpdateChannel updateTrack = (UpdateChannel) enumList.get((Integer) obj);
                update.getClass();
                updateTrack.getClass();
                UpdateChannel loaded = UpdateChannelPrefs.load(settingsActivity);
                // Cached release metadata is removed only when the channel actually changes, so
                // picking the same channel again keeps it. The in-memory cachedUpdate is cleared
                // and the status is refreshed either way.
                if (loaded != updateTrack) {
                    settingsActivity.getSharedPreferences("diplay_update_availability", 0).edit().putString("track", updateTrack.name()).apply();
                    settingsActivity.getSharedPreferences("diplay_update_availability", 0).edit().remove("tag").remove("apk_name").remove("apk_url").remove("checksums_url").apply();
                }
                settingsActivity.cachedUpdate = null;
                settingsActivity.refreshUpdateStatus();
                return Unit.INSTANCE;
            }
            case 2: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                SafeAreaHelperHolder holder = SettingsHelper.safeAreaHolder;
                Appearance airPlayAppearance = (Appearance) enumList.get((Integer) obj);
                airPlayAppearance.getClass();
                // Unlike the other branches, this one stores the appearance's key field rather
                // than its name().
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putString("app_appearance", airPlayAppearance.key).apply();
                // The appearance is applied at once. A DispatchRunnable with code 15 is then
                // queued on the handler, so it runs only after this call returns.
                settingsActivity.applyAppearance();
                settingsActivity.handler.post(new DispatchRunnable(15, settingsActivity));
                return Unit.INSTANCE;
            }
            case 3: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                SafeAreaHelperHolder holder = SettingsHelper.safeAreaHolder;
                AirPlaySession airPlaySession = (AirPlaySession) enumList.get((Integer) obj);
                airPlaySession.getClass();
                // The physical-size basis is stored by name in the same preference file as the
                // appearance key.
                settingsActivity.getSharedPreferences("xcertplay_airplay", 0).edit().putString("display_physical_size_basis", airPlaySession.name()).apply();
                settingsActivity.onSettingChanged(null);
                return Unit.INSTANCE;
            }
            case 4: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                Set set = RootAccess.entries;
                ClusterLayout clusterLayout = (ClusterLayout) enumList.get((Integer) obj);
                clusterLayout.getClass();
                settingsActivity.getSharedPreferences("diplay_cluster_layout", 0).edit().putString("theme", clusterLayout.name()).apply();
                settingsActivity.onSettingChanged(null);
                return Unit.INSTANCE;
            }
            case 5: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                Set set = RootAccess.entries;
                ThemeMode2 themeMode2 = (ThemeMode2) enumList.get((Integer) obj);
                themeMode2.getClass();
                // Layout and contrast share one preference file but use separate keys.
                settingsActivity.getSharedPreferences("diplay_cluster_layout", 0).edit().putString("contrast", themeMode2.name()).apply();
                settingsActivity.onSettingChanged(null);
                return Unit.INSTANCE;
            }
            case 6: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                List list = HudOverlayChecker.entries;
                LaunchTarget scanMode = (LaunchTarget) enumList.get((Integer) obj);
                scanMode.getClass();
                settingsActivity.getSharedPreferences("diplay_byd_outputs", 0).edit().putString("oem_cluster_hold", scanMode.name()).apply();
                WeakReference weakReference = AdbClusterController.hudActivityRef;
                // After saving, the HUD controller's state is reset before the activity is told
                // about the change.
                AdbClusterController.resetHudState();
                settingsActivity.onSettingChanged(null);
                return Unit.INSTANCE;
            }
            case 7: {
                Context context = this.host;
                EnumValues enumList = this.options;
                List list = HudOverlayChecker.entries;
                ProjectionShape projectionShape = (ProjectionShape) enumList.get((Integer) obj);
                projectionShape.getClass();
                // Stores the shape's value field and triggers no refresh, so the new shape is seen
                // only by code that reads the preference later.
                context.getSharedPreferences("diplay_byd_outputs", 0).edit().putString("cluster_projection_shape", projectionShape.value).apply();
                return Unit.INSTANCE;
            }
            case 8: {
                Context context = this.host;
                EnumValues enumList = this.options;
                List list = WheelMapPrefs.doublePressIntervalMs;
                WheelBehaviour wheelBehaviour = (WheelBehaviour) enumList.get((Integer) obj);
                context.getClass();
                wheelBehaviour.getClass();
                // After the behaviour is written by name, the wheel key service is notified of the
                // change.
                context.getSharedPreferences("diplay_wheel_map_zoom", 0).edit().putString("behaviour", wheelBehaviour.name()).apply();
                WheelKeyService service = WheelKeyService.instance;
                UiHelper.notifyWheelKeyService();
                return Unit.INSTANCE;
            }
            case 9: {
                SettingsActivity settingsActivity = this.host;
                EnumValues enumList = this.options;
                SafeAreaHelperHolder holder = SettingsHelper.safeAreaHolder;
                // Writing and applying the theme are left entirely to SettingsHelper.applyTheme.
                SettingsHelper.applyTheme(settingsActivity, (ThemeMode) enumList.get((Integer) obj));
                return Unit.INSTANCE;
            }
            default: {
                Context context = this.host;
                EnumValues enumList = this.options;
                List list = HudOverlayChecker.entries;
                ChargingConnector chargingConnectors = (ChargingConnector) enumList.get((Integer) obj);
                chargingConnectors.getClass();
                // commit() writes synchronously on the calling thread, unlike the apply() writes
                // elsewhere, and nothing is refreshed afterwards.
                context.getSharedPreferences("diplay_byd_outputs", 0).edit().putString("charging_connectors", chargingConnectors.name()).commit();
                return Unit.INSTANCE;
            }
        }
    }
}
