package com.evvelin.xcertplay;

import android.content.Context;
import android.util.Log;

import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Callbacks that need the app context. Kind 5 takes the car's device info for the iPhone just
 * paired: a name the car reports replaces the Bluetooth name saved for it.
 */
public final class CarPlayImageEngine implements UnaryFunction {
    public final Context context;
    public final int kind;

    public CarPlayImageEngine(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object info) {
        Log.i("CarPlay-Fisker-BtPage", "car device info after pairing: " + info);
        if (info instanceof String && !((String) info).trim().isEmpty()) {
            this.context.getSharedPreferences("diplay", 0).edit().putString("phone_name", ((String) info).trim()).apply();
        }
        return Unit.INSTANCE;
    }
}
