package com.evvelin.xcertplay.hud;

import android.content.Context;

import com.evvelin.xcertplay.ConfirmedConnectionStore;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.orchestration.SessionController;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.BluetoothSuspendState;
import unnamed.UnaryFunction;

/**
 * Turns Android Bluetooth off while a CarPlay session runs (so the car's own phone link does not
 * compete), and back on after it. The pause state lives in "diplay_bt_suspend". Guarded by lock.
 */
public final class BluetoothPauseController {
    public static final Object lock = new Object();
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(4));
    public static Future pendingPause;
    public static BluetoothSuspendState suspendState;

    public static BluetoothSuspendState state(Context context) {
        synchronized (lock) {
            if (suspendState == null) {
                Context app = context.getApplicationContext();
                suspendState = new BluetoothSuspendState(app, new ConfirmedConnectionStore(app.getSharedPreferences("diplay_bt_suspend", 0)));
            }
            return suspendState;
        }
    }

    /** The session owner ended: a pending pause is dropped and Bluetooth comes back if it was paused. */
    public static void resume(Context context, SessionController owner, UnaryFunction onMessage) {
        BluetoothSuspendState state = state(context);
        synchronized (lock) {
            Future pending = pendingPause;
            if (pending != null) {
                pending.cancel(false);
            }
            pendingPause = null;
            synchronized (state.lock) {
                if (state.owner != owner) {
                    return;
                }
                state.owner = null;
                state.generation += 1L;
            }
        }
        scheduler.execute(() -> {
            boolean restored;
            synchronized (state.lock) {
                restored = state.syncRecoveryState();
            }
            onMessage.invoke(restored ? "car Bluetooth pause ended" : "car Bluetooth restore failed; retried at the next session end");
        });
    }
}
