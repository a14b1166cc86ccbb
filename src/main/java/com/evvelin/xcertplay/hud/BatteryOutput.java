/*
 * Keeps the latest battery reading for the HUD status feed. start stores the application context
 * and schedules a TaskRunnable every 30 s on a single-thread scheduler. fetchBattery runs a
 * reading task and hands the result to storeBattery, which writes it into the shared BatteryCache
 * under the cache's monitor along with an extrapolated pack capacity and a timestamp.
 * getVehicleStatus returns a snapshot only while the cached reading is younger than 180 s, and it
 * records when status was last requested. refresh uses that time to decide between fetching again
 * and closing the logger.
 */
package com.evvelin.xcertplay.hud;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.evvelin.xcertplay.TaskDispatcher;
import com.evvelin.xcertplay.UiHelper;
import com.evvelin.xcertplay.fisker.LineParser;
import com.evvelin.xcertplay.fisker.NamedThreadFactory;
import com.evvelin.xcertplay.fisker.TaskRunnable;
import com.evvelin.xcertplay.transport.VehicleStatusSnapshot;
import com.evvelin.xcertplay.transport.VehicleStatusSource;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.BoundMethodReference;
import unnamed.MathUtils;
import unnamed.Task;

public final class BatteryOutput implements VehicleStatusSource {
    public static final BatteryOutput instance = new BatteryOutput();

    public static final AdbLink logger = new AdbLink("DiPlay-BYD-Battery");
    /**
     * The cache clock is a bound reference to now(), so storedAtMs and the staleness check in
     * getVehicleStatus use the same boot-relative time base.
     */
    public static final BatteryCache cache = new BatteryCache(new BoundMethodReference(0, instance, BatteryOutput.class, "now", "now()J", 0, 20));
    public static final Object cacheLock = new Object();

    public static volatile Context appContext;
    public static final Object stateLock = new Object();
    /**
     * Read before and after a fetch in fetchBattery, a result is stored only if this value did not
     * change while the task ran, so a change made meanwhile discards that fetch.
     */
    public static long lastRefreshMs;
    /**
     * Set by getVehicleStatus and start; refresh compares it with the current time to stop work
     * once nobody has asked for status for 2 minutes.
     */
    public static volatile long lastRequestMs;
    /**
     * Guarded by the synchronized start method, so the fixed-delay task is scheduled at most once
     * per class load.
     */
    public static boolean scheduled;
    public static volatile LineParser clockSource = new LineParser(19);
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(3));

    /**
     * A null report clears both the reading and the capacity estimate. Otherwise the estimate
     * survives across reports unless the protocol changes or a new estimate can be computed.
     */
    public static void storeBattery(Context context, BatteryReport report) {
        appContext = context.getApplicationContext();
        BatteryCache cacheVar = cache;
        boolean z = false;
        synchronized (cacheVar) {
            Number capacityEstimate;
            if (report == null) {
                cacheVar.reading = null;
                cacheVar.capacityEstimate = null;
            } else {
                Protocol prevProtocol = null;
                BatteryReport prev = cacheVar.reading;
                if (prev != null) {
                    prevProtocol = prev.protocol;
                }
                Protocol curProtocol = report.protocol;
                if (prevProtocol != curProtocol) {
                    cacheVar.capacityEstimate = null;
                }
                // No log is written when the previous reading has the same protocol, the same
                // rounded percent and the same charging flag, so small fluctuations such as 55.2
                // to 55.4 stay quiet.
                if (prev != null && prev.protocol == curProtocol && MathUtils.roundToInt(prev.percent) == MathUtils.roundToInt(report.percent) && prev.charging == report.charging) {
                    z = true;
                }
                boolean z2 = !z;

                // Extrapolate the full pack capacity from the current charge
                if (report.percent >= 20.0 && (capacityEstimate = report.capacityKwh) != null) {
                    capacityEstimate = capacityEstimate.doubleValue() / (report.percent / 100.0);
                } else {
                    capacityEstimate = null;
                }
                // A reading below 20 % or one without kWh leaves the previous estimate in place
                // instead of clearing it.
                if (capacityEstimate != null) {
                    cacheVar.capacityEstimate = capacityEstimate.doubleValue();
                }
                cacheVar.reading = report;
                cacheVar.storedAtMs = ((Number) cacheVar.clock.invoke()).longValue();
                z = z2;
            }
        }
        // Logging happens after the cache monitor is released, and it is skipped for a null
        // report.
        if (z && report != null) {
            Log.i("DiPlay-BYD-Battery", "battery " + report.percent + " % range " + report.rangeKm + " km " + report.capacityKwh + " kWh charging=" + report.charging + " protocol=" + report.protocol);
        }
    }

    public static void refresh() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        // 120000 ms is 2 minutes without a status request.
        if (SystemClock.elapsedRealtime() - lastRequestMs > 120000) {
            logger.close();
        } else {
            fetchBattery(context, new TaskDispatcher(context, 10));
        }
    }

    public static BatteryReport fetchBattery(Context context, Task task) {
        BatteryReport report;
        // cacheLock serialises whole fetches, while stateLock is held only briefly around the
        // generation reads. The lock order is cacheLock, then stateLock, then the cache monitor
        // inside storeBattery.
        synchronized (cacheLock) {
            Object stateLock = BatteryOutput.stateLock;
            long generation;
            synchronized (stateLock) {
                generation = lastRefreshMs;
            }
            // The task runs with cacheLock held but not stateLock, so a slow read blocks other
            // fetches but does not block the generation check.
            report = (BatteryReport) task.invoke();
            synchronized (stateLock) {
                if (generation == lastRefreshMs) {
                    storeBattery(context, report);
                }
            }
        }

        return report;
    }

    /** The cache clock: milliseconds since boot. */
    public final long now() {
        return SystemClock.elapsedRealtime();
    }

    /** One reading at the saved probe's addresses; null when charge or range cannot be read. */
    public static BatteryReport readBattery(Context context) {
        Double soc = UiHelper.readVehicleField(context, logger, BydField.SOC);
        Double range = UiHelper.readVehicleField(context, logger, BydField.RANGE);
        // Charge and range are both required. Remaining kWh may be null, the range is truncated to
        // whole km, and charging is true only when the BMS state reads exactly 1.
        if (soc == null || range == null) {
            return null;
        }
        Double state = UiHelper.readVehicleField(context, logger, BydField.BMS_STATE);
        return new BatteryReport(soc, (int) range.doubleValue(), UiHelper.readVehicleField(context, logger, BydField.REMAINING_KWH),
                state != null && state.intValue() == 1, Protocol.AUTOSERVICE);
    }

    @Override
    public final VehicleStatusSnapshot getVehicleStatus() {
        // Stamped before the context check, so every request keeps refresh fetching even while
        // nothing can be returned.
        lastRequestMs = SystemClock.elapsedRealtime();
        Context context = appContext;
        if (context == null) {
            return null;
        }
        BatteryCache cacheVar = cache;
        List checks = HudOverlayChecker.checks;

        // The low-charge threshold comes from shared preferences and defaults to 20 % when it is
        // unset.
        int threshold = context.getSharedPreferences("diplay_byd_outputs", 0).getInt("low_charge_percent", 20);
        synchronized (cacheVar) {
            BatteryReport reading = cacheVar.reading;
            // A reading older than 180000 ms (3 minutes) by the cache clock is treated as absent.
            if (reading == null || ((Number) cacheVar.clock.invoke()).longValue() - cacheVar.storedAtMs > 180000) {
                return null;
            }
            return StatusMapper.toSnapshot(reading, threshold, cacheVar.capacityEstimate);
        }
    }

    public final synchronized void start(Context context) {
        appContext = context.getApplicationContext();
        lastRequestMs = SystemClock.elapsedRealtime();
        // Once the periodic task exists, a later start call runs one extra TaskRunnable
        // immediately instead of scheduling a second loop.
        if (scheduled) {
            scheduler.execute(new TaskRunnable(this, 3));
            return;
        }
        scheduled = true;
        // There is no initial delay, and each 30 s wait starts after the previous run ends, so
        // runs never overlap on the single thread.
        scheduler.scheduleWithFixedDelay(new TaskRunnable(this, 4), 0L, 30000L, TimeUnit.MILLISECONDS);
    }
}
