package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvelin.xcertplay.CarPlayHostActivity;

/** Brings the CarPlay screen forward for a call; shown once the start went through. Guarded by itself. */
public final class CallPopupState {
    public final Context context;
    public boolean shown;

    public CallPopupState(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void requestShow() {
        try {
            context.startActivity(new Intent(context, CarPlayHostActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            synchronized (this) {
                shown = true;
            }
        } catch (Throwable th) {
            Log.w("DiPlay-BYD-Call", "call popup not shown", th);
        }
    }

    public final void retryShow() {
        requestShow();
    }
}
