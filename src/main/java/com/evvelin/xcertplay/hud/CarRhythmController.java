/*
 * Turns the car music rhythm feature on or off to match the shared enabled flag, keeping at most
 * one running backend in activeBackend. Starting tries the direct backend before the ADB helper.
 * When neither starts, it schedules up to three delayed retries on a single-thread scheduler. Each
 * call ends by logging the resulting state.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.util.Log;

import com.evvelin.xcertplay.fisker.NamedThreadFactory;

import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ActionTask2;
import unnamed.Collections2;

public final class CarRhythmController {
    public static volatile boolean enabled;
    public static final AdbRhythmController helperBackend;
    public static final DirectRhythmController directBackend;
    public static final CarRhythmController INSTANCE = new CarRhythmController();
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(6));
    public static final AtomicReference pending = new AtomicReference(null);
    /**
     * Counts consecutive start rounds in which no backend started. It goes back to 0 after a
     * successful start and stops growing at 3.
     */
    public static int retryCount;
    public static RhythmController activeBackend;

    static {
        DirectRhythmController directRhythmController = DirectRhythmController.INSTANCE;
        directBackend = directRhythmController;
        AdbRhythmController adbRhythmController = AdbRhythmController.INSTANCE;
        helperBackend = adbRhythmController;
    }

    public static void refresh(final Context context) {
        int i;
        RhythmController current = activeBackend;
        // Nothing to do when the flag already matches: enabled with a backend running, or disabled
        // with none.
        if (enabled == (current != null)) {
            return;
        }
        if (current != null) {
            current.stop(context);
            activeBackend = null;
        } else {
            RhythmController rhythmController = null;
            // Backends are tried in list order and the first whose start returns true wins; later
            // ones are not started.
            Iterator it = Collections2.listOf(new RhythmController[]{directBackend, helperBackend}).iterator();
            while (it.hasNext()) {
                RhythmController rhythmController2 = (RhythmController) it.next();
                if (rhythmController2.start(context)) {
                    rhythmController = rhythmController2;
                    break;
                }
            }
            activeBackend = rhythmController;
            if (activeBackend == null) {
                // Retries only while still enabled and while fewer than three have been scheduled.
                // The delay grows linearly, so attempts 1, 2 and 3 wait 2000, 4000 and 6000 ms;
                // after the third, this method schedules nothing more.
                if (enabled && (i = retryCount) < 3) {
                    int i2 = i + 1;
                    retryCount = i2;
                    long j = i2 * 2000L;
                    Log.i("DiPlay-CarRhythm", "start again in " + j + " ms (attempt " + i2 + ")");
                    // retryCount already holds the incremented value here, so this delay equals
                    // the logged j.
                    scheduler.schedule(new ActionTask2(context, 15), retryCount * 2000L, TimeUnit.MILLISECONDS);
                }
            } else {
                retryCount = 0;
            }
        }
        RhythmController backend = activeBackend;
        StringBuilder sb = new StringBuilder();
        sb.append("car music rhythm ");
        // Only the direct backend is reported as direct; any other running backend is reported as
        // the ADB helper.
        sb.append(backend == null ? "off" : backend.equals(directBackend) ? "on (direct)" : "on (adb helper)");
        Log.i("DiPlay-CarRhythm", sb.toString());
    }
}
