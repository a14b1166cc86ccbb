package com.evvelin.xcertplay.hud;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evvelin.xcertplay.AppContextHolder;

import unnamed.Task;

/**
 * Small suppliers picked by kind: 5 opens a lamp client, 7, 8, 12 and 22 give a main-thread
 * handler, 9 the nanosecond clock; every other kind (16 the hotspot station monitor's clock)
 * milliseconds since boot.
 */
public final class ClockSource implements Task {
    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 5:
                return HudFactory.create(AppContextHolder.appContext);
            case 7:
            case 8:
            case 12:
            case 22:
                return new Handler(Looper.getMainLooper());
            case 9:
                return System.nanoTime();
            default:
                return SystemClock.elapsedRealtime();
        }
    }

    public final Object get() {
        return invoke();
    }
}
