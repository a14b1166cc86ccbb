/*
 * Handles a dialog button press, with kind choosing the action. Kind 0 validates and saves through
 * the activity, and kind 1 only logs the "later" choice. Every other kind restarts the WiFi
 * drivers on WifiDriverInstaller's worker, refusing with a toast while a CarPlay background
 * session is running.
 */
package com.evvelin.xcertplay;

import android.content.Context;
import android.content.DialogInterface;

import com.coastplay.R;
import com.evvelin.xcertplay.fisker.FiskerSupport;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import unnamed.ActionTask2;

public final class RestartClickListener implements DialogInterface.OnClickListener {
    public final CarPlayHostActivity activity;
    public final int kind;

    public RestartClickListener(int i, CarPlayHostActivity carPlayHostActivity) {
        this.kind = i;
        this.activity = carPlayHostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        CarPlayHostActivity carPlayHostActivity = this.activity;
        switch (kind) {
            case 0:
                Set set = CarPlayHostActivity.giveUpStates;
                carPlayHostActivity.validateAndSave();
                return;
            case 1:
                DriverLog.log(carPlayHostActivity, "restart: later");
                return;
            default:
                Context applicationContext = carPlayHostActivity.getApplicationContext();
                // A restart is refused while the CarPlay background session runs; only a log line
                // and a toast result.
                if (CarPlayBackgroundSession.INSTANCE.isRunning()) {
                    ExecutorService executorService = DriverLog.executor;
                    applicationContext.getClass();
                    DriverLog.log(applicationContext, "restart refused: CarPlay runs");
                    String string = applicationContext.getString(R.string.settings_fisker_wifi_drivers_blocked_carplay);
                    string.getClass();
                    // FiskerSupport.logger is set to a new SwitchFunction2(3) before each toast.
                    FiskerSupport.logger = new SwitchFunction2(3);
                    FiskerSupport.showToast(applicationContext, string, true);
                    return;
                }
                ExecutorService executorService2 = DriverLog.executor;
                applicationContext.getClass();
                DriverLog.log(applicationContext, "restart tapped");
                String string2 = applicationContext.getString(R.string.settings_fisker_wifi_drivers_restarting);
                string2.getClass();
                FiskerSupport.logger = new SwitchFunction2(3);
                FiskerSupport.showToast(applicationContext, string2, true);
                // The restart itself runs as ActionTask2 kind 11 on the installer's worker, off
                // the dialog's thread.
                WifiDriverInstaller.worker.execute(new ActionTask2(applicationContext, 11));
                return;
        }
    }
}
