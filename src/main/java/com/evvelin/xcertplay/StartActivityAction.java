/*
 * Boolean callback whose kind is set by the constructor used: the receiver constructor gives kind
 * 0, and the two-argument one gives kind 1. Both kinds start the intent only for false. Kind 0
 * also writes a diagnostics entry with the keys at, result and failureClass to the preferences
 * file named in the code.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.Intent;

import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.UnaryFunction;
import unnamed.Unit;

/**
 * Callback taking a boolean: when it is false the intent is started. Kind 0 also records the
 * outcome in the wake diagnostics preferences.
 */
public final class StartActivityAction implements UnaryFunction {
    public final int kind;
    public final Context context;
    public final Intent intent;

    public StartActivityAction(final Context context, final Intent intent) {
        this.kind = 1;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final Object invoke(final Object o) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Intent intent = this.intent;
        Context context = this.context;
        boolean booleanValue = ((Boolean) o).booleanValue();
        switch (kind) {
            case 0: {
                String tag = PhoneBluetoothReceiver.TAG;
                if (booleanValue) {
                    // For true, no activity is started and result is recorded as root-start with
                    // the current wall-clock time. apply() updates the preferences in memory at
                    // once and writes them to disk in the background.
                    context.getSharedPreferences("diplay_phone_wake_diagnostics", 0).edit().putLong("at", System.currentTimeMillis()).putString("result", "root-start").putString("failureClass", "none").apply();
                }
                else {
                    Object outcome;
                    // The start is wrapped so that a throw becomes a FailureResult instead of
                    // escaping the callback.
                    try {
                        context.startActivity(intent);
                        outcome = unit;
                    }
                    catch (final Throwable t) {
                        outcome = new FailureResult(t);
                    }
                    if (!(outcome instanceof FailureResult)) {
                        // Success is written only when startActivity returned normally. A failure
                        // goes to recordWakeFailure with the caught throwable instead.
                        context.getSharedPreferences("diplay_phone_wake_diagnostics", 0).edit().putLong("at", System.currentTimeMillis()).putString("result", "startActivity-returned").putString("failureClass", "none").apply();
                    }
                    final Throwable failure = ResultUnwrap.exceptionOrNull(outcome);
                    if (failure != null) {
                        PhoneBluetoothReceiver.recordWakeFailure(context, failure);
                    }
                }
                return unit;
            }
            default: {
                if (!booleanValue) {
                    String tag = PhoneBluetoothReceiver.TAG;
                    try {
                        // Kind 1 starts the intent, ignores any throwable and records nothing
                        // about the outcome.
                        context.startActivity(intent);
                    }
                    catch (final Throwable t2) {}
                }
                return unit;
            }
        }
    }

    public StartActivityAction(final PhoneBluetoothReceiver receiver, final Context context, final Intent intent) {
        this.kind = 0;
        this.context = context;
        this.intent = intent;
    }
}
