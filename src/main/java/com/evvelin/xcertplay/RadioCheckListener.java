/*
 * Reacts to a RadioGroup selection in one of two ways, chosen by the kind number given with its
 * owner. Kind 0 treats the owner as the host activity and switches its Wi-Fi session mode to the
 * HotspotMode tagged on the checked button. Any other kind treats the owner as a SegmentedControl:
 * it records the new segment index, restyles the segments, slides the indicator and notifies the
 * segment listener.
 */
package com.evvelin.xcertplay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.coastplay.R;
import com.evvelin.xcertplay.orchestration.HotspotMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import unnamed.Collections2;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback owner;

    public RadioCheckListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.owner = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = this.kind;
        KeyEvent.Callback callback = this.owner;
        switch (i2) {
            case 0:
                CarPlayHostActivity carPlayHostActivity = (CarPlayHostActivity) callback;
                Set set = CarPlayHostActivity.giveUpStates;
                // findViewById returns null when nothing is checked (id -1), and a button without
                // a HotspotMode tag also yields null; both leave the mode unchanged.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                Object tag = radioButton != null ? radioButton.getTag() : null;
                final HotspotMode hotspotMode = tag instanceof HotspotMode ? (HotspotMode) tag : null;
                if (hotspotMode != null && carPlayHostActivity.wifiMode != hotspotMode) {
                    carPlayHostActivity.wifiMode = hotspotMode;
                    // The hotspot status is reset to a stopped or off label, chosen by
                    // wirelessMode, before the label and mode views are refreshed to show the new
                    // mode.
                    carPlayHostActivity.hotspotInfo = new HotspotStatus(Objects.requireNonNull(carPlayHostActivity.getString(carPlayHostActivity.wirelessMode ? R.string.hotspot_state_stopped : R.string.hotspot_state_off)), null, null, null, null);
                    carPlayHostActivity.updateHotspotLabel();
                    carPlayHostActivity.updateWifiModeViews();
                    carPlayHostActivity.log("Wi-Fi session mode: " + carPlayHostActivity.getConnectionMethodLabel(carPlayHostActivity.wifiMode) + "; applies when settings close");
                    break;
                }
                break;
            default:
                SegmentedControl segmentedControl = (SegmentedControl) callback;
                ArrayList arrayList = segmentedControl.segments;
                Iterator it = arrayList.iterator();
                // The checked id is matched to its position in segments, e.g. ids [11, 12, 13]
                // with 13 checked give 2; no match gives -1.
                int i3 = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i3 = -1;
                        break;
                    } else if (((RadioButton) it.next()).getId() == i) {
                        break;
                    } else {
                        i3++;
                    }
                }
                // Re-checking the already selected segment or clearing the check does nothing, so
                // the listener is not called twice for the same index.
                if (i3 >= 0 && i3 != segmentedControl.selectedIndex) {
                    segmentedControl.selectedIndex = i3;
                    segmentedControl.updateSegmentStyles();
                    View viewT0 = (View) Collections2.getOrNull(segmentedControl.selectedIndex, arrayList);
                    // The indicator is moved only after layout, because the segment's left edge is
                    // not meaningful before then.
                    if (viewT0 != null && segmentedControl.hasLaidOut) {
                        if (segmentedControl.isLaidOut()) {
                            Animator animator = segmentedControl.indicatorAnimator;
                            if (animator != null) {
                                // Cancelling the running animation stops two animators from
                                // driving translationX at once; the new one starts from wherever
                                // the indicator currently is.
                                animator.cancel();
                            }
                            View view = segmentedControl.indicator;
                            Property property = View.TRANSLATION_X;
                            float translationX = view.getTranslationX();
                            int left = segmentedControl.group.getLeft();
                            // Target x is the segment's left within the group plus the group's own
                            // left offset, reached in 320 ms with a slight overshoot.
                            ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, property, translationX, viewT0.getLeft() + left);
                            objectAnimatorOfFloat.setDuration(320L);
                            objectAnimatorOfFloat.setInterpolator(new OvershootInterpolator(1.1f));
                            objectAnimatorOfFloat.start();
                            segmentedControl.indicatorAnimator = objectAnimatorOfFloat;
                        }
                    }
                    // The selection is stored and styled even while hidden, but the listener hears
                    // of it only when the control is visible.
                    if (segmentedControl.visible) {
                        segmentedControl.listener.onSegmentSelected(i3);
                        break;
                    }
                }
                break;
        }
    }
}
