package com.evvelin.xcertplay;

import com.evvelin.xcertplay.fisker.CarPlaySettings;

import unnamed.nr0;

/**
 * Adapts nr0.h to adjustClimateValue with a fixed flag. The SettingsActivity argument is not
 * stored.
 */
public final class FlagFunction implements nr0 {
    public final boolean flag;

    public FlagFunction(SettingsActivity settingsActivity, boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object h(Object number, Object toggle) {
        // The arguments must be an Integer and a Boolean, otherwise a ClassCastException is
        // thrown.
        int numberValue = ((Integer) number).intValue();
        boolean toggleValue = ((Boolean) toggle).booleanValue();
        return CarPlaySettings.adjustClimateValue(numberValue, toggleValue, this.flag);
    }
}
