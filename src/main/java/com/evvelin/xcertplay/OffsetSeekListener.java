/*
 * Maps a SeekBar position onto an integer range starting at config.first, shows the resulting
 * value through PictureAdjustmentsView.updateLabel and, for user drags when persist is set, saves
 * it under prefKey in the owner's preferences.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import unnamed.IntRange;

public final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final IntRange config;
    public final boolean persist;
    public final PictureAdjustmentsView owner;
    public final String prefKey;
    public final TextView label;
    public final Context context;
    public final List options;
    public final int index;

    public OffsetSeekListener(IntRange config, boolean persist, PictureAdjustmentsView owner, String prefKey, TextView label, Context context, List options, int index) {
        this.config = config;
        this.persist = persist;
        this.owner = owner;
        this.prefKey = prefKey;
        this.label = label;
        this.context = context;
        this.options = options;
        this.index = index;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        seekBar.getClass();

        {
            // SeekBar progress starts at 0, so the range start is added back; e.g. first = -50 and
            // progress 30 give -20, the value used for both the label and the stored preference.
            final int n2 = n + this.config.first;
            PictureAdjustmentsView.updateLabel(this.label, this.owner, this.context, this.options, this.index, n2);
            // Programmatic progress changes only refresh the label and are never written, so
            // setting a saved value back onto the bar does not store it again.
            if (b) {
                if (this.persist) {
                    this.owner.prefs.edit().putInt(this.prefKey, n2).apply();
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        // Touch start and stop need no work; the getClass() call only throws on a null SeekBar.
        seekBar.getClass();

        {
        }
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        seekBar.getClass();

        {
        }
    }
}
