package com.evvelin.xcertplay;

import android.util.Log;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Callbacks without captured state for car lookups. Kind 14 logs the device info the car reports
 * for a bonded iPhone (null when the car has none).
 */
public final class DeviceCallback implements UnaryFunction {
    public final int kind;

    public DeviceCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object info) {
        Log.i("CarPlay-Fisker-BtPage", "car device info: " + info);
        return Unit.INSTANCE;
    }
}
