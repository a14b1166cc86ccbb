/*
 * Turns an activity result into one nullable URI for a one-argument callback: invoke takes the
 * result code and the returned Intent, and passes on the Intent's data only when the code is -1
 * and an Intent came back. In every other case it passes null. Both kind branches reach the same
 * outcome by different steps.
 */
package com.evvelin.xcertplay;

import android.content.Intent;

import unnamed.BinaryFunction;
import unnamed.Unit;
import unnamed.UnaryFunction;

/** Passes the data URI of a successful activity result to a callback. */
public final class ActivityResultCallback implements BinaryFunction {
    public final int kind;
    public final UnaryFunction callback;

    public ActivityResultCallback(int i, UnaryFunction unaryFunction) {
        this.kind = i;
        this.callback = unaryFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int resultCode = ((Integer) obj).intValue();
                Intent intent = (Intent) obj2;
                // -1 is Activity.RESULT_OK, so a cancelled result gives null, and so does an OK
                // result with no Intent.
                this.callback.invoke(resultCode == -1 && intent != null ? intent.getData() : null);
                return Unit.INSTANCE;
            default:
                int intValue = ((Integer) obj).intValue();
                Intent intent2 = (Intent) obj2;
                UnaryFunction unaryFunction = this.callback;
                if (intValue != -1) {
                    intent2 = null;
                }
                unaryFunction.invoke(intent2 != null ? intent2.getData() : null);
                return Unit.INSTANCE;
        }
    }
}
