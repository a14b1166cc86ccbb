/*
 * Handles a switch change for PictureAdjustmentsView. When built with enabled true, it stores the
 * checked state in ImageAdjustmentSettings.initialized, invokes each task taken from
 * ImageAdjustmentSettings.userProfiles, and then sets every row's SeekBar from the checked state.
 * When built with enabled false, it ignores changes.
 */
package com.evvelin.xcertplay;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import java.util.Collection;
import java.util.Iterator;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.Task;

public final class NightModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final boolean enabled;
    public final PictureAdjustmentsView owner;

    public NightModeToggleListener(boolean z, PictureAdjustmentsView pictureAdjustmentsView) {
        this.enabled = z;
        this.owner = pictureAdjustmentsView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        boolean enabled = this.enabled;
        if (enabled) {
            ImageAdjustmentSettings.initialized = checked;
            Iterator it = Collections2.toList(ImageAdjustmentSettings.userProfiles).iterator();
            while (it.hasNext()) {
                ((Task) it.next()).invoke();
            }
            // Each row is a Pair3 whose second element is the SeekBar. Inside this branch enabled
            // is true, so checked alone decides: checked true disables every slider and false
            // enables them.
            for (Pair3 row : (Collection<Pair3>) this.owner.rowsByKey.values()) {
                ((SeekBar) row.second).setEnabled(enabled && !checked);
            }
        }
    }
}
