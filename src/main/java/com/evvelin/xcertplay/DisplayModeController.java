/*
 * Decides whether the UI should be dark and tells a listener whenever that choice flips. applyMode
 * dispatches on mode: SYSTEM follows systemDefault, DAY and NIGHT are fixed, SCHEDULE works from
 * the clock, and AMBIENT registers the shared LightSensorListener. Every path that changes the
 * value goes through setDark, which keeps the last value in dark. In schedule mode, applySchedule
 * can re-post tickRunnable on the host's Handler to run at the next minute boundary, or sooner if
 * the sun-time source reports an earlier time.
 */
package com.evvelin.xcertplay;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Calendar;

import unnamed.ActionTask;
import unnamed.FailureResult;
import unnamed.MathUtils;
import unnamed.Task;
import unnamed.UnaryFunction;
import unnamed.Unreachable;

public final class DisplayModeController {
    public final LightSensorListener sensors;
    public final CarPlayBridge host;
    public ThemeMode mode;
    public boolean systemDefault;
    public final SettingsChangeHandler listener;
    public final UnaryFunction schedule;
    public final Task sunTimes;
    public final ActionTask scheduleRunnable;
    public final PeriodicUpdateTask tickRunnable;

    public boolean dark;

    public boolean ambientEnabled;

    public AmbientLightThreshold ambient;

    public int sampleRate;

    public NightSchedule range;

    public boolean ambientRegistered;

    public Boolean overrideDark;
    public DisplayModeController(
            LightSensorListener lightSensorListener,
            CarPlayBridge carPlayBridge,
            boolean bl,
            SettingsChangeHandler settingsChangeHandler,
            SettingsChangeHandler scheduleHandler,
            Task sunTimesSource) {
        this.sensors = lightSensorListener;
        this.host = carPlayBridge;
        this.listener = settingsChangeHandler;
        this.schedule = scheduleHandler;
        this.sunTimes = sunTimesSource;
        // dark and systemDefault both start from the same flag while mode is SYSTEM, so a first
        // applyMode call matches dark and notifies nobody.
        this.dark = bl;
        this.mode = ThemeMode.SYSTEM;
        this.systemDefault = bl;
        this.ambient = new AmbientLightThreshold();
        this.sampleRate = 2;
        this.range = new NightSchedule();
        this.scheduleRunnable = new ActionTask(9, this);
        this.tickRunnable = new PeriodicUpdateTask(0, this);
    }

    public final void applyMode() {
        LightSensorListener sensors = this.sensors;
        Sensor lightSensor = sensors.lightSensor;
        SensorManager sensorManager = sensors.sensorManager;
        ThemeMode mode = this.mode;
        boolean registered = true;
        switch (mode) {
            case SYSTEM:
                setDark(this.systemDefault);
                return;
            case DAY:
                setDark(false);
                return;
            case NIGHT:
                setDark(true);
                return;
            case SCHEDULE:
                applySchedule();
                return;
            // The sensor is registered only when ambientEnabled is set and no registration is
            // active; otherwise this returns and leaves dark unchanged.
            case AMBIENT:
                {
                    boolean started = false;
                    if (lightSensor != null) {
                        if (this.ambientEnabled && !this.ambientRegistered) {
                            SettingsActionDispatcher callback = new SettingsActionDispatcher(1, this, DisplayModeController.class, "", "", 0, 3);
                            sensors.listener = null;
                            if (sensorManager != null) {
                                sensorManager.unregisterListener(sensors);
                            }
                            if (lightSensor != null) {
                                sensors.listener = callback;
                                // A missing SensorManager, registerListener returning false, or a
                                // thrown error all give started false; a throw becomes
                                // FailureResult, which is replaced by the Boolean.FALSE fallback.
                                Object result;
                                try {
                                    result = sensorManager == null
                                            || !sensorManager.registerListener(sensors, lightSensor, 3, sensors.mainHandler)
                                            ? false
                                            : registered;
                                } catch (Throwable th) {
                                    result = new FailureResult(th);
                                }
                                Boolean fallback = Boolean.FALSE;
                                started = (Boolean) (result instanceof FailureResult ? fallback : result);
                                if (!started) {
                                    sensors.listener = null;
                                    if (sensorManager != null) {
                                        sensorManager.unregisterListener(sensors);
                                    }
                                }
                            }
                            // On failure the controller falls back to systemDefault. Because
                            // ambientRegistered stays false, the next applyMode tries to register
                            // again.
                            this.ambientRegistered = started;
                            if (!started) {
                                sensors.listener = null;
                                if (sensorManager != null) {
                                    sensorManager.unregisterListener(sensors);
                                }
                                setDark(this.systemDefault);
                            }
                        }
                        return;
                    }
                    // Without a light sensor, AMBIENT behaves like SYSTEM.
                    setDark(this.systemDefault);
                    return;
                }
            default:
                Unreachable.noWhenBranchMatched();
                return;
        }
    }

    /**
     * A call with the current value does nothing, so setDark(true) twice in a row notifies the
     * listener once.
     */
    public final void setDark(boolean z) {
        if (z == this.dark) {
            return;
        }
        this.dark = z;
        this.listener.invoke(Boolean.valueOf(z));
    }

    public final void applySchedule() {
        Handler handler = (Handler) this.host.state;
        Calendar instance = Calendar.getInstance();
        int hourMinutes = instance.get(Calendar.HOUR_OF_DAY) * 60;
        int minuteOfDay = instance.get(Calendar.MINUTE) + hourMinutes;
        // Milliseconds left in the current minute. At 21:30:15.250 this is 60000 - 15000 - 250 =
        // 44750.
        long untilNextMinute = 60000L - instance.get(Calendar.SECOND) * 1000L - instance.get(Calendar.MILLISECOND);
        // The schedule function receives the minute of the day and may return a Boolean to force
        // the result; null means the stored night range is used.
        Boolean override = (Boolean) this.schedule.apply(minuteOfDay);
        boolean z;
        if (override != null) {
            z = override;
        } else {
            // When start equals end there is no dark period. With start 1320 and end 420, minute
            // 1290 (21:30) is light, and minutes 1350 and 60 are dark. With start 60 and end 300,
            // only minutes 60 through 299 are dark.
            NightSchedule nightSchedule = this.range;
            int start = nightSchedule.startMinute;
            int end = nightSchedule.endMinute;
            // The night range may wrap past midnight
            z = start != end && (start < end ? minuteOfDay < end && start <= minuteOfDay : minuteOfDay >= start || minuteOfDay < end);
        }
        setDark(z);
        // Rescheduling happens only when ambientEnabled is set and mode is SCHEDULE. Removing the
        // pending tick first keeps at most one tick queued.
        if (this.ambientEnabled && this.mode == ThemeMode.SCHEDULE) {
            PeriodicUpdateTask runnable = this.tickRunnable;
            handler.removeCallbacks(runnable);
            Long nextChange = (Long) this.sunTimes.invoke();
            // The delay is the sooner of the minute boundary and the sun-time value, where null
            // means no limit. It is clamped to between 1 and 60000 ms, so it never posts with zero
            // delay or waits more than a minute.
            handler.postDelayed(runnable, MathUtils.clamp(Math.min(untilNextMinute, nextChange != null ? nextChange.longValue() : Long.MAX_VALUE), 1L, 60000L));
        }
    }
}
