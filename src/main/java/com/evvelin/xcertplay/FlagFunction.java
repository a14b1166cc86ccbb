/*
 * Two-argument function that unboxes an Integer and a Boolean and returns
 * CarPlaySettings.adjustClimateValue for them, together with the flag fixed at construction.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.fisker.CarPlaySettings;

import unnamed.BinaryFunction;

public final class FlagFunction implements BinaryFunction {
    public final boolean flag;

    public FlagFunction(SettingsActivity settingsActivity, boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object number, Object toggle) {
        // A null or wrongly typed argument throws here.
        int numberValue = ((Integer) number).intValue();
        boolean toggleValue = ((Boolean) toggle).booleanValue();
        return CarPlaySettings.adjustClimateValue(numberValue, toggleValue, this.flag);
    }
}
