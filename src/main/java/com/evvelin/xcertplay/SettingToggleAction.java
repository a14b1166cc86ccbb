/*
 * Each instance is bound to one activity, one ScreenState and one toggle id. invoke receives the
 * switch's new Boolean and returns Unit. The ambient case never calls refreshUi or the screen
 * Task: false rewrites the LampConfig at once, and true reacts only when the dispatcher's future
 * completes.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.CompletableFuture;

import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.LampConfig;
import unnamed.DispatchLambda;
import unnamed.ScreenState;
import unnamed.SettingsDefaults;
import unnamed.Task;
import unnamed.Unit;
import unnamed.UnaryFunction;

// Boolean toggle actions selected by $id: cases 0-3 store the new value in shared
// preferences, refresh the screen and run the callback held by the screen state; the
// last case either writes back an updated ambient config or starts a request through
// the activity's dispatcher.
public final class SettingToggleAction implements UnaryFunction {

    /**
     * Selects the branch in invoke: 0 to 3 are the preference cases, and any other value is the
     * ambient case.
     */
    public final int $id;
    public final SettingsActivity activity;
    public final ScreenState screenState;

    /**
     * Reading CarPlaySettings.instance here makes sure that class is initialized. Otherwise this
     * builds the same state as the four-argument constructor.
     */
    public SettingToggleAction(SettingsActivity settingsActivity, ScreenState screenState, int i) {
        this.$id = i;
        CarPlaySettings carPlaySettings = CarPlaySettings.instance;
        this.activity = settingsActivity;
        this.screenState = screenState;
    }

    @Override // unnamed.UnaryFunction
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        ScreenState screenState = this.screenState;
        switch (this.$id) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SettingsDefaults settingsDefaults = SettingsHelper.defaults;
                // Unlike cases 1 to 3, this writes to the xcertplay_airplay file under the
                // mfi4_mutual_authentication key, through AndroidUtils.putBoolean with mode 0.
                AndroidUtils.putBoolean(settingsActivity, "xcertplay_airplay", 0, "mfi4_mutual_authentication", booleanValue);
                // The UI is refreshed from the new value before the screen state's Task runs.
                settingsActivity.refreshUi();
                ((Task) screenState.value).invoke();
                return unit;
            case 1:
                CarPlaySettings carPlaySettings = CarPlaySettings.instance;
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                // Cases 1 to 3 share the private fisker_settings file. apply queues the disk write
                // and returns without waiting for it.
                SharedPreferences.Editor edit2 = settingsActivity.getSharedPreferences("fisker_settings", 0).edit();
                edit2.putBoolean("ultra_climate_controls", booleanValue2);
                edit2.apply();
                settingsActivity.refreshUi();
                ((Task) screenState.value).invoke();
                return unit;
            case 2:
                CarPlaySettings carPlaySettings2 = CarPlaySettings.instance;
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit3 = settingsActivity.getSharedPreferences("fisker_settings", 0).edit();
                edit3.putBoolean("ultra_car_controls", booleanValue3);
                edit3.apply();
                settingsActivity.refreshUi();
                ((Task) screenState.value).invoke();
                return unit;
            case 3:
                CarPlaySettings carPlaySettings3 = CarPlaySettings.instance;
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                SharedPreferences.Editor edit4 = settingsActivity.getSharedPreferences("fisker_settings", 0).edit();
                // One switch drives two keys, both set to the same value in one edit so they are
                // applied together.
                edit4.putBoolean("fisker_vehicle_data_test", booleanValue4);
                edit4.putBoolean("fisker_car_status", booleanValue4);
                edit4.apply();
                settingsActivity.refreshUi();
                ((Task) screenState.value).invoke();
                return unit;
            default:
                // False reloads the stored LampConfig, copies it with the listed false, null and
                // zero arguments and the given mask, and saves the copy.
                if (!((Boolean) obj).booleanValue()) {
                    LampConfig loadSettings = AmbientMediaUtils.loadSettings(settingsActivity);
                    LampConfig copy = LampConfig.copy(loadSettings, false, false, null, null, null, false, 0, 0, 0, null, null, false, false, 6143);
                    AmbientMediaUtils.saveSettings(settingsActivity, copy);
                } else {
                    // True calls the dispatcher with the application context. It attaches a
                    // DispatchLambda holding the activity and screen state to run when the
                    // returned future completes.
                    SettingsActionDispatcher settingsActionDispatcher = settingsActivity.actionDispatcher;
                    Context applicationContext = settingsActivity.getApplicationContext();
                    applicationContext.getClass();
                    ((CompletableFuture) settingsActionDispatcher.invoke(applicationContext)).whenComplete(new BiConsumerDispatcher(0, new DispatchLambda(15, settingsActivity, screenState)));
                }
                return unit;
        }
    }

    /**
     * Builds the same state as the three-argument constructor without touching CarPlaySettings.
     */
    public SettingToggleAction(SettingsActivity settingsActivity, ScreenState screenState, int i, boolean z) {
        this.$id = i;
        this.activity = settingsActivity;
        this.screenState = screenState;
    }
}
