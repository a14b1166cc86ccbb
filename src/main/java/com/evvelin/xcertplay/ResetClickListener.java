/*
 * Restores the picture adjustment panel to defaults on click, and only when built with enabled
 * set. It turns the original switch off and writes each adjustment key's default value to
 * preferences in a single batched apply. It then sets every slider row to match those defaults.
 */
package com.evvelin.xcertplay;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import unnamed.Pair3;

public final class ResetClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final PictureAdjustmentsView panel;

    public ResetClickListener(boolean z, PictureAdjustmentsView pictureAdjustmentsView) {
        this.enabled = z;
        this.panel = pictureAdjustmentsView;
    }

    @Override
    public final void onClick(View view) {
        if (this.enabled) {
            PictureAdjustmentsView pictureAdjustmentsView = this.panel;
            pictureAdjustmentsView.originalSwitch.setChecked(false);
            SharedPreferences sharedPreferences = pictureAdjustmentsView.prefs;
            Objects.requireNonNull(sharedPreferences);
            SharedPreferences.Editor editorEdit = sharedPreferences.edit();
            Iterator it = ImageAdjustmentSettings.adjustmentKeys.iterator();
            while (it.hasNext()) {
                String adjustmentKey = (String) it.next();
                editorEdit.putInt(adjustmentKey, ImageAdjustmentSettings.defaultValue(adjustmentKey));
            }
            editorEdit.apply();
            // Move every slider back to its default position
            for (Object item : pictureAdjustmentsView.rowsByKey.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                SeekBar seekBar = (SeekBar) ((Pair3) entry.getValue()).second;
                int iDefaultValue = ImageAdjustmentSettings.defaultValue(key);
                // Slider progress is counted from the range's lower bound, so a range starting at
                // -50 with default 0 puts the slider at progress 50.
                seekBar.setProgress(iDefaultValue - ImageAdjustmentSettings.range(key).first);
            }
        }
    }
}
