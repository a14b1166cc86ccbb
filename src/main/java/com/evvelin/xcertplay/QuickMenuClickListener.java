/*
 * Handles one +/- button of the quick menu, with the direction fixed per instance. Mode 0 steps
 * the climate bar size and any other mode steps the return delay. Both read the stored value,
 * compute the next one with a preferences helper, clamp it, write it back with apply, and then
 * refresh the label from what was actually stored.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerPreferences;

import java.util.Set;

import unnamed.MathUtils;

// A +/- button on the Fisker quick menu: mode 0 steps the climate bar size,
// any other mode steps the return-to-CarPlay delay.
public final class QuickMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final CarPlayHostActivity activity;
    public final boolean increase;
    public final TextView valueLabel;

    public QuickMenuClickListener(CarPlayHostActivity activity, boolean increase, TextView valueLabel, int mode) {
        this.mode = mode;
        switch (mode) {
            default: {
                FiskerPreferences.INSTANCE.getClass();

                this.activity = activity;
                this.increase = increase;
                this.valueLabel = valueLabel;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Stored rounded to the nearest 8 px.
            case 0: {
                FiskerPreferences.INSTANCE.getClass();
                CarPlayHostActivity act = this.activity;
                boolean inc = this.increase;
                TextView lbl = this.valueLabel;
                Set states = CarPlayHostActivity.giveUpStates;
                // The next size comes from quantizeClimateLevel in the chosen direction, before
                // the clamping and rounding below.
                int current = FiskerPreferences.getClimateBarPixels(act);
                int next = FiskerPreferences.quantizeClimateLevel(current, inc);
                SharedPreferences.Editor editor = FiskerPreferences.getPreferences(act).edit();
                // Clamped to 0–240, then rounded to the nearest multiple of 8: 99 becomes 96, 100
                // becomes 104, and 243 is clamped to 240 and stays 240.
                editor.putInt("climate_bar_pixels", (MathUtils.clamp(next, 0, 240) + 4) / 8 * 8);
                editor.apply();
                // The label reads the value back, so it shows the stored, rounded size.
                lbl.setText(act.getString(R.string.settings_fisker_climate_bar_value, Integer.valueOf(FiskerPreferences.getClimateBarPixels(act))));
                // The log shows next before clamping and rounding, so it can differ from the
                // label.
                act.log("Climate bar set to " + next + " px from the quick menu");
                return;
            }
            // Capped at 300 s; anything under 10 s is stored as -1.
            default: {
                FiskerPreferences.INSTANCE.getClass();
                CarPlayHostActivity act = this.activity;
                boolean inc = this.increase;
                TextView lbl = this.valueLabel;
                Set states = CarPlayHostActivity.giveUpStates;
                int next = FiskerPreferences.adjustClimateValue(FiskerPreferences.getReturnToCarPlaySeconds(act), inc, false);
                // For example, a result of 305 is capped to 300, and a result of 5 is stored as
                // -1.
                if (next > 300) next = 300;
                SharedPreferences.Editor editor = FiskerPreferences.getPreferences(act).edit();
                editor.putInt("return_to_carplay_seconds", next < 10 ? -1 : next <= 300 ? next : 300);
                editor.apply();
                // The label and the log both read the stored value back, so a -1 is formatted as
                // stored.
                lbl.setText(act.formatWaitTime(FiskerPreferences.getReturnToCarPlaySeconds(act)));
                act.log("Return to CarPlay set to " + act.formatWaitTime(FiskerPreferences.getReturnToCarPlaySeconds(act)) + " from the quick menu");
                return;
            }
        }
    }
}
