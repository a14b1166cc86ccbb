package com.evvelin.xcertplay;

import android.content.Context;

import com.evvelin.xcertplay.hud.AdbRhythmController;
import com.evvelin.xcertplay.media.AmbientMediaUtils;
import com.evvelin.xcertplay.media.LampConfig;

import unnamed.DispatchTask;
import unnamed.UnaryFunction;
import unnamed.Unit;
import unnamed.ScreenState;

/**
 * The car rhythm switch. Turning it on first checks off the UI thread whether the car can feed the
 * rhythm; the result is applied on the UI thread (DispatchTask's default case), which keeps the
 * switch on only when it can. Turning it off stores that at once.
 */
public final class CarRhythmToggle implements UnaryFunction, Runnable {
    public final SettingsActivity page;
    public final ScreenState toggleRef;
    public final int kind;
    public final boolean flag;

    public CarRhythmToggle(SettingsActivity page, ScreenState toggleRef, int kind, boolean flag) {
        this.page = page;
        this.toggleRef = toggleRef;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object checked) {
        if (((Boolean) checked).booleanValue()) {
            new Thread(this, "diplay-car-rhythm-probe").start();
        } else {
            AmbientMediaUtils.saveSettings(this.page, LampConfig.copy(AmbientMediaUtils.loadSettings(this.page), false, false, null, null, null, false, 0, 0, 0, null, null, false, false, 6143));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        Context appContext = this.page.getApplicationContext();
        boolean supported;
        try {
            supported = AdbRhythmController.INSTANCE.probeSupport(appContext);
        } catch (Throwable e) {
            supported = false;
        }
        this.page.runOnUi(new DispatchTask(this.page, this.toggleRef, Boolean.valueOf(supported), 29));
    }
}
