package com.evvelin.xcertplay;

import android.graphics.Color;
import android.widget.SeekBar;

import unnamed.ScreenState;

/**
 * The accent picker's brightness slider: a user move sets the HSV value (progress / 100) of the
 * picked colour and repaints the picker through the stored updater.
 */
public final class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final Position color;
    public final CarPlayBridge hsv;
    public final ScreenState updater;

    public BrightnessListener(Position color, CarPlayBridge hsv, ScreenState updater) {
        this.color = color;
        this.hsv = hsv;
        this.updater = updater;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        float[] values = (float[]) this.hsv.state;
        values[2] = progress / 100.0f;
        this.color.position = Color.HSVToColor(values) | 0xff000000;
        UiHelper.invokeStored(this.updater);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
