/*
 * Fetches a status in one of two ways, chosen by useHud, and posts it with the request code to the
 * activity as a ResultDeliveryTask through runOnUi. Both paths read the status with the
 * application context rather than the activity.
 */
package com.evvelin.xcertplay;

import android.content.Context;

import unnamed.FailureResult;
import unnamed.Task;
import unnamed.Unit;

import com.evvelin.xcertplay.hud.BatteryReading;
import com.evvelin.xcertplay.hud.HudStatus;

public final class HudInitTask implements Task {
    public final SettingsActivity activity;
    public final boolean useHud;
    public final int requestCode;

    public HudInitTask(SettingsActivity activity, boolean useHud, int requestCode) {
        this.activity = activity;
        this.useHud = useHud;
        this.requestCode = requestCode;
    }

    @Override
    public final Object invoke() {
        Object result;
        try {
            if (this.useHud) {
                Context context = this.activity.getApplicationContext();
                HudStatus status = UiHelper.getAdbStatus(context);
                result = new BatteryReading(status);
            } else {
                Context context = this.activity.getApplicationContext();
                result = UiHelper.checkAdbState(context, true);
            }
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        this.activity.runOnUi(new ResultDeliveryTask(this.requestCode, this.activity, result, this.useHud, 0));
        return Unit.INSTANCE;
    }
}
