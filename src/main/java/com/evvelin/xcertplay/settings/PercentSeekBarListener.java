/*
 * Turns SeekBar moves into a percentage, shows it as text such as "80%" and passes the same number
 * to a settings callback, so the label and the stored value stay in step.
 */
package com.evvelin.xcertplay.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import com.evvelin.xcertplay.SettingsChangeHandler;

import unnamed.MathUtils;

public final class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView valueText;
    public final SettingsChangeHandler progressCallback;

    public PercentSeekBarListener(TextView textView, SettingsChangeHandler settingsChangeHandler) {
        this.valueText = textView;
        this.progressCallback = settingsChangeHandler;
    }

    /**
     * Progress 50 becomes 80 before clamping and shows "80%", and progress 0 shows "30%". byUser
     * is not checked, so changes made in code are reported too.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int value, boolean byUser) {
        // Calling getClass makes a null seekBar fail with NullPointerException before any work is
        // done.
        seekBar.getClass();

        // Offset the SeekBar value by 30 and clamp it to 30%..160%
        int percentage = MathUtils.clamp(value + 30, 30, 160);

        // Update the text view to show the percentage
        valueText.setText(percentage + "%");

        // Notify the external callback
        progressCallback.apply(percentage);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getClass();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getClass();
    }
}
