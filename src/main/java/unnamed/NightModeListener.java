package unnamed;

import android.view.View;

import com.evvelin.xcertplay.DispatchRunnable;
import com.evvelin.xcertplay.SettingsActivity;
import com.evvelin.xcertplay.ThemeMode;

import java.util.List;

/**
 * Applies a night mode picked in the dropdown: stores it under "carplay_night_mode" in
 * xcertplay_airplay, shows the ambient panel only for AMBIENT and the schedule panel only for
 * SCHEDULE, and posts the same follow-up as a schedule change. The kind argument is not used.
 */
public final class NightModeListener implements UnaryFunction {
    public final SettingsActivity activity;
    public final List modes;
    public final View ambientContainer;
    public final View scheduleContainer;

    public NightModeListener(SettingsActivity activity, List modes, View ambientContainer, View scheduleContainer, int kind) {
        this.activity = activity;
        this.modes = modes;
        this.ambientContainer = ambientContainer;
        this.scheduleContainer = scheduleContainer;
    }

    @Override
    public Object invoke(Object index) {
        ThemeMode mode = (ThemeMode) modes.get(((Number) index).intValue());
        activity.getSharedPreferences("xcertplay_airplay", 0).edit().putString("carplay_night_mode", mode.name()).apply();
        ambientContainer.setVisibility(mode == ThemeMode.AMBIENT ? View.VISIBLE : View.GONE);
        scheduleContainer.setVisibility(mode == ThemeMode.SCHEDULE ? View.VISIBLE : View.GONE);
        activity.handler.post(new DispatchRunnable(24, activity));
        return Unit.INSTANCE;
    }
}
