/*
 * Handles the ambient brightness slider. Each progress change writes the new level into the lamp
 * configuration kept in the shared value holder and updates a text label. It then asks the
 * settings screen to redraw its ambient preview from the value, minimum, maximum and step holders.
 * The holders are shared objects, so anyone else reading them sees the new level.
 */
package com.evvelin.xcertplay;

import android.widget.SeekBar;
import android.widget.TextView;

import com.coastplay.R;

import unnamed.ScreenState;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ScreenState valueHolder;
    public final TextView label;
    public final SettingsActivity host;
    public final TextView valueLabel;
    public final ScreenState minHolder;
    public final ScreenState maxHolder;
    public final ScreenState stepHolder;

    public BrightnessSeekListener(ScreenState screenState, TextView textView, SettingsActivity settingsActivity, TextView textView2, ScreenState screenState2, ScreenState screenState3, ScreenState screenState4) {
        this.valueHolder = screenState;
        this.label = textView;
        this.host = settingsActivity;
        this.valueLabel = textView2;
        this.minHolder = screenState2;
        this.maxHolder = screenState3;
        this.stepHolder = screenState4;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ScreenState screenState = this.valueHolder;
        // Replaces the held config with a copy that carries the new progress. fromUser is never
        // checked, so a programmatic setProgress call also rewrites the config.
        screenState.value = com.evvelin.xcertplay.media.LampConfig.copyWith((com.evvelin.xcertplay.media.LampConfig) screenState.value, false, false, null, null, null, false, 0, progress, 0, null, null, false, false, 8063);
        SettingsActivity settingsActivity = this.host;
        // Zero or below shows the minimum text instead of a number. For example, progress 0 gives
        // the minimum label, and progress 40 gives the formatted value string containing 40.
        boolean min = progress <= 0;
        String string;
        if (min) {
            string = settingsActivity.getString(R.string.settings_ambient_minimum);
        } else {
            string = settingsActivity.getString(R.string.settings_ambient_brightness_value, Integer.valueOf(progress));
        }
        this.label.setText(string);
        // Runs only after the config has been replaced, so the preview reads the new level rather
        // than the old one.
        SettingsActivity.refreshAmbientPreview(
                this.valueHolder,
                this.minHolder,
                this.maxHolder,
                this.stepHolder,
                this.valueLabel,
                settingsActivity
        );
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
