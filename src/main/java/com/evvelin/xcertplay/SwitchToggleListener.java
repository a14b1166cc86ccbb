package com.evvelin.xcertplay;

import android.widget.CompoundButton;

import unnamed.UnaryFunction;

/** Hands a switch's new state to the row's callback. */
public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final UnaryFunction callback;

    public SwitchToggleListener(int kind, UnaryFunction callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        callback.invoke(Boolean.valueOf(isChecked));
    }
}
