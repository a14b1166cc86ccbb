/*
 * Maps a seek bar position to an entry of the slider's options list and shows its label text on
 * every change. The value is passed to valueFormat only for user-made changes, and the slider's
 * listener runs when the touch ends.
 */
package com.evvelin.xcertplay;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import unnamed.Collections2;

public final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final SliderRow slider;
    public final TextView label;

    public ProgressChangeListener(SliderRow slider, TextView label) {
        this.slider = slider;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        List options = this.slider.options;
        // Clamps progress to the last index, so a bar whose max exceeds the list reuses the final
        // option instead of throwing.
        int iIntValue = ((Number) options.get(Math.min(progress, Collections2.lastIndex(options)))).intValue();
        this.label.setText((CharSequence) this.slider.labelFormat.a(iIntValue));
        // Programmatic progress updates refresh only the label text.
        if (fromUser) {
            this.slider.valueFormat.a(iIntValue);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.slider.listener.b();
    }
}
