/*
 * Callback that applies one input to a LampConfig held in a ScreenState, then refreshes the
 * settings screen through SettingsActivity.updateState. The case index picks the input: 0 an
 * enabled switch, 1 a checkbox, 2 a CarState chosen by index, 3 a choice between album and
 * selected artwork, and any other index a position. Each case replaces the state's value with a
 * LampConfig.copy of the current value, changing the field for that input and passing a different
 * trailing constant. The three other ScreenStates, the TextView and the owner are only forwarded
 * to updateState, apart from case 1, which also uses colorGrid.
 */
package com.evvelin.xcertplay;

import android.widget.TextView;

import com.evvelin.xcertplay.media.ArtworkSource;
import com.evvelin.xcertplay.media.CarState;
import com.evvelin.xcertplay.media.LampConfig;

import unnamed.Collections2;
import unnamed.Unit;
import unnamed.ScreenState;
import unnamed.ListUtil;
import unnamed.ContentEquality;
import unnamed.UnaryFunction;

public final class MediaSelectionUpdater implements UnaryFunction {

    public final ScreenState state;
    public final ScreenState colorGrid;
    public final ScreenState albumState;
    public final ScreenState selectedState;
    public final TextView textView;
    public final SettingsActivity owner;

    /**
     * Set to 1 by the six-argument constructor; the seven-argument constructor takes any index.
     */
    public final int caseIndex;

    public MediaSelectionUpdater(ScreenState state, ScreenState colorGrid, ScreenState albumState, ScreenState selectedState, TextView textView, SettingsActivity owner) {
        this.caseIndex = 1;
        this.state = state;
        this.colorGrid = colorGrid;
        this.textView = textView;
        this.owner = owner;
        this.albumState = albumState;
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke(Object arg) {
        int caseIndex = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        switch (caseIndex) {
            case 0: {
                // The argument must be a Boolean. Any other type throws ClassCastException, and
                // null throws NullPointerException on unboxing.
                boolean enabled = ((Boolean) arg).booleanValue();
                ScreenState screenState = this.state;
                screenState.value = LampConfig.copy((LampConfig) screenState.value, enabled, false, null, null, null, false, 0, 0, 0, null, null, false, false, 8190);
                SettingsActivity.updateState(screenState, this.colorGrid, this.albumState, this.selectedState, this.textView, this.owner);
                return unit;
            }
            case 1: {
                boolean checked = ((Boolean) arg).booleanValue();
                Object current = this.state.value;
                // The new value is written to the state first, because the unchecked branch reads
                // it back and copies it again.
                LampConfig updated = LampConfig.copy((LampConfig) current, false, checked, null, null, null, false, 0, 0, 0, null, null, false, false, 8189);
                ScreenState screenState = this.state;
                screenState.value = updated;
                ScreenState colorGrid = this.colorGrid;
                // When unchecked, the selection collapses to the first item. The list becomes only
                // that item, the item is also passed as a separate argument, and the color grid is
                // told to select it. For example, items 4, 7, 9 become just 4.
                if (negated(checked)) {
                    int firstItem = ((Number) Collections2.first(updated.items)).intValue();
                    screenState.value = LampConfig.copy((LampConfig) screenState.value, false, false, null, null, Collections2.singletonList(firstItem), false, firstItem, 0, 0, null, null, false, false, 8111);
                    Object grid = colorGrid.value;
                    // colorGrid must hold a SelectionGridView by now. A null value is reported
                    // through ContentEquality.failMissing, and if that returns, throw null raises
                    // NullPointerException.
                    if (grid == null) {
                        ContentEquality.failMissing("colorGrid");
                        throw null;
                    }
                    ((SelectionGridView) grid).setSelection(ListUtil.toSelection(firstItem));
                }
                SettingsActivity.updateState(screenState, this.albumState, colorGrid, this.selectedState, this.textView, this.owner);
                return unit;
            }
            case 2: {
                int index = (Integer) arg;
                ScreenState screenState = this.state;
                // The index must lie within CarState.entries, or get throws.
                screenState.value = LampConfig.copy((LampConfig) screenState.value, false, false, null, null, null, false, 0, 0, 0, null, (CarState) CarState.entries.get(index), false, false, 7167);
                SettingsActivity.updateState(screenState, this.colorGrid, this.albumState, this.selectedState, this.textView, this.owner);
                return unit;
            }
            case 3: {
                boolean useAlbum = ((Boolean) arg).booleanValue();
                ScreenState screenState = this.state;
                // True picks ArtworkSource.ALBUM and false picks ArtworkSource.SELECTED.
                screenState.value = LampConfig.copy((LampConfig) screenState.value, false, false, null, null, null, false, 0, 0, 0, useAlbum ? ArtworkSource.ALBUM : ArtworkSource.SELECTED, null, false, false, 7679);
                SettingsActivity.updateState(screenState, this.colorGrid, this.albumState, this.selectedState, this.textView, this.owner);
                return unit;
            }
            default: {
                int position = ((Number) arg).intValue();
                ScreenState screenState = this.state;
                // The position is stored one-based, so position 0 is stored as 1 and position 5 as
                // 6.
                screenState.value = LampConfig.copy((LampConfig) screenState.value, false, false, null, null, null, false, 0, 0, position + 1, null, null, false, false, 7935);
                SettingsActivity.updateState(screenState, this.colorGrid, this.albumState, this.selectedState, this.textView, this.owner);
                return unit;
            }
        }
    }

    private static boolean negated(boolean checked) {
        return !checked;
    }

    /**
     * The caseIndex passed here picks the branch that invoke runs.
     */
    public MediaSelectionUpdater(ScreenState state, TextView textView, SettingsActivity owner, ScreenState colorGrid, ScreenState albumState, ScreenState selectedState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
        this.textView = textView;
        this.owner = owner;
        this.colorGrid = colorGrid;
        this.albumState = albumState;
        this.selectedState = selectedState;
    }
}
