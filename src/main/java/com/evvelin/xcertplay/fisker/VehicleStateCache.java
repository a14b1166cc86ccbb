/*
 * Keeps the latest value of each decoded car signal as a Timed pair of arrival time and value,
 * stamped from the injected clock. record picks the target field from the payload's class. submit
 * records a payload and then wakes threads blocked in awaitSample on this object's monitor.
 * Readers use valueIfFresh to drop samples older than a given age. Seat-heat levels and seatbelt
 * maps are merged into earlier values instead of replaced. A power-mode change to or from 0 runs
 * brightnessTask or gearExitCallback.
 */
package com.evvelin.xcertplay.fisker;

import com.evvelin.xcertplay.HostActivityAction;
import com.evvelin.xcertplay.SwitchTask;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.transport.GearPosition;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Unreachable;
import unnamed.DispatchAdapter;
import unnamed.Collections2;
import unnamed.NoWhenBranchMatchedException;
import unnamed.EmptyMapping;
import unnamed.Task;

/** Latest decoded vehicle signals, each stamped with the time it arrived. */
public final class VehicleStateCache {
    /**
     * Runs when the power mode changes from non-zero to 0.
     */
    public volatile HostActivityAction brightnessTask;
    /**
     * Runs when the power mode changes from 0 to non-zero.
     */
    public volatile SwitchTask gearExitCallback;
    public volatile Timed speedSample;
    public volatile Timed gearSample;
    public volatile Timed batterySample;
    /**
     * Holds the km value of Range2 payloads.
     */
    public volatile Timed voltageSample;
    public volatile Timed chargeSample;
    /**
     * Holds the outside temperature in °C from OutsideTemperature payloads.
     */
    public volatile Timed powerSample;
    public volatile Timed body;
    public volatile Timed liftgate;
    public volatile Timed plugSample;
    public volatile Timed chargeTimeSample;
    public volatile Timed dcChargeTimeSample;
    public volatile Timed integerReadingSample;
    public volatile Timed climateSample;
    public volatile Timed rearDefrostSample;
    public volatile Timed steeringHeatSample;
    public volatile Timed lowVoltageSample;
    public volatile Timed lowVoltageBatterySample;
    public volatile Timed rangeInfoSample;
    public volatile Timed solarSample;
    /** Whether the car allows charging; no frame decoder reports it yet, so it stays empty. */
    public volatile Timed chargePermissionSample;
    /** Estimated energy of a full battery, from the last battery reading at 20 % or more. */
    public volatile Double batteryRatio;
    /**
     * Receives the speed in km/h and the time of every Speed payload, after it is stored.
     */
    public volatile DispatchAdapter notifier;
    public volatile Timed powerModeSample;
    /** Drive number: counts power-mode changes to 0 (the car switched off); feedback keys its issues by it. */
    public volatile int id;
    /**
     * Supplies the current time in ms, both for stamping and for freshness checks.
     */
    public final VehicleStateTask clock;
    /**
     * Seat-heat levels per key, each with its own time. It starts empty and is replaced by a new
     * merged map on every update.
     */
    public volatile Map mapSample;
    /**
     * Holds the BodySignal readings, guarded by its own lock rather than by this cache.
     */
    public final FiskerStateHolder bodySignalState;

    public VehicleStateCache(VehicleStateTask nowMillis) {
        this.clock = nowMillis;
        this.mapSample = EmptyMapping.INSTANCE;
        this.bodySignalState = new FiskerStateHolder();
    }

    public final void record(ConnectionState payload) {
        // The clock is read once, so every stamp made for one payload shares the same time.
        long now = ((Number) this.clock.compute()).longValue();
        if (payload instanceof Speed) {
            this.speedSample = new Timed(now, payload);
            DispatchAdapter device = this.notifier;
            if (device != null) {
                device.invoke(((Speed) payload).kmh, now);
                return;
            }
            return;
        }
        if (payload instanceof GearState) {
            GearPosition gear = ((GearState) payload).gear;
            // Stores the GearPosition itself, not the GearState wrapper.
            this.gearSample = new Timed(now, gear);
            return;
        }
        if (payload instanceof BatteryState) {
            this.batterySample = new Timed(now, payload);
            // Learn the full-battery energy only from readings at 20 % or more.
            BatteryState pair = (BatteryState) payload;
            if (pair.percent >= 20.0 && pair.remainingKwh > 0.0) {
                // For example, 60 kWh at 75 % gives 80 kWh. Readings below 20 % or with no energy
                // leave the previous estimate in place.
                this.batteryRatio = pair.remainingKwh / (pair.percent / 100.0);
            }
            return;
        }
        if (payload instanceof Range2) {
            this.voltageSample = new Timed(now, ((Range2) payload).km);
            return;
        }
        if (payload instanceof ChargeState) {
            this.chargeSample = new Timed(now, payload);
            return;
        }
        if (payload instanceof OutsideTemperature) {
            this.powerSample = new Timed(now, ((OutsideTemperature) payload).celsius);
            return;
        }
        if (payload instanceof Body) {
            this.body = new Timed(now, payload);
            return;
        }
        if (payload instanceof LiftgateState2) {
            this.liftgate = new Timed(now, payload);
            return;
        }
        if (payload instanceof PlugState) {
            this.plugSample = new Timed(now, payload);
            return;
        }
        if (payload instanceof ChargeTime) {
            ChargeTime charging = (ChargeTime) payload;
            // DC and AC charge times go to separate fields, so one does not overwrite the other.
            if (charging.dc) {
                this.dcChargeTimeSample = new Timed(now, Integer.valueOf(charging.minutes));
                return;
            } else {
                this.chargeTimeSample = new Timed(now, Integer.valueOf(charging.minutes));
                return;
            }
        }
        if (payload instanceof IntegerReading) {
            this.integerReadingSample = new Timed(now, ((IntegerReading) payload).value);
            return;
        }
        if (payload instanceof Climate) {
            this.climateSample = new Timed(now, payload);
            return;
        }
        if (payload instanceof SeatHeat) {
            // A new map is built and swapped in under the lock, so readers see either the old map
            // or the new one, never a half-filled one.
            synchronized (this) {
                Map previousMap = this.mapSample;
                Map levels = ((SeatHeat) payload).levels;
                Map stamped = new LinkedHashMap<>(Collections2.mapCapacity(levels.size()));
                for (Object item : levels.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    stamped.put(entry.getKey(), new Timed(now, entry.getValue()));
                }
                AbstractMap merged = new LinkedHashMap<>(previousMap);
                // New keys override old ones and absent keys keep their older stamps. For example,
                // {A: 2 at t1} merged with {B: 1} gives {A: 2 at t1, B: 1 at now}.
                merged.putAll(stamped);
                this.mapSample = merged;
            }
            return;
        }
        if (payload instanceof RearDefrost) {
            this.rearDefrostSample = new Timed(now, ((RearDefrost) payload).on);
            return;
        }
        if (payload instanceof SteeringWheelHeat) {
            this.steeringHeatSample = new Timed(now, ((SteeringWheelHeat) payload).on);
            return;
        }
        if (payload instanceof LowVoltageState) {
            this.lowVoltageSample = new Timed(now, ((LowVoltageState) payload).volts);
            return;
        }
        if (payload instanceof LowVoltageBattery) {
            this.lowVoltageBatterySample = new Timed(now, payload);
            return;
        }
        if (payload instanceof RangeInfo) {
            this.rangeInfoSample = new Timed(now, payload);
            return;
        }
        if (payload instanceof Solar) {
            this.solarSample = new Timed(now, payload);
            return;
        }
        if (payload instanceof BodySignal) {
            FiskerStateHolder driveState = this.bodySignalState;
            BodySignal drive = (BodySignal) payload;
            synchronized (driveState) {
                // DriveState fills reading0 and, when it carries a drive mode, reading2.
                // IccDriveMode writes reading1 and reading2, so reading2 holds whichever mode
                // arrived last.
                if (drive instanceof DriveState) {
                    driveState.reading0 = new Timed(now, drive);
                    Number mode = ((DriveState) drive).driveMode;
                    if (mode != null) {
                        driveState.reading2 = new Timed(now, Integer.valueOf(mode.intValue()));
                    }
                } else if (drive instanceof IccDriveMode) {
                    driveState.reading1 = new Timed(now, ((IccDriveMode) drive).mode);
                    driveState.reading2 = new Timed(now, ((IccDriveMode) drive).mode);
                } else if (drive instanceof Lamps) {
                    driveState.reading3 = new Timed(now, drive);
                } else if (drive instanceof BodyDetail) {
                    driveState.reading4 = new Timed(now, drive);
                } else if (drive instanceof LiftgateState) {
                    driveState.reading5 = new Timed(now, drive);
                } else if (drive instanceof Windows) {
                    driveState.reading6 = new Timed(now, drive);
                } else if (drive instanceof ThirdRowReadings) {
                    driveState.reading7 = new Timed(now, drive);
                } else {
                    // Any BodySignal subtype not handled above throws
                    // NoWhenBranchMatchedException.
                    if (!(drive instanceof Seatbelts)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Seatbelt frames may carry only some seats, so the new buckled and occupied
                    // entries are merged over the previous ones and unlisted seats keep their last
                    // state.
                    Timed buckledTimed = driveState.reading8;
                    Seatbelts buckledPrev = buckledTimed != null ? (Seatbelts) buckledTimed.value : null;
                    Map prevBuckled = buckledPrev != null ? buckledPrev.buckled : null;
                    if (prevBuckled == null) {
                        prevBuckled = EmptyMapping.INSTANCE;
                    }
                    AbstractMap mergedBuckled = new LinkedHashMap<>(prevBuckled);
                    mergedBuckled.putAll(((Seatbelts) drive).buckled);
                    Map prevOccupied = buckledPrev != null ? buckledPrev.occupied : null;
                    if (prevOccupied == null) {
                        prevOccupied = EmptyMapping.INSTANCE;
                    }
                    AbstractMap mergedOccupied = new LinkedHashMap<>(prevOccupied);
                    mergedOccupied.putAll(((Seatbelts) drive).occupied);
                    driveState.reading8 = new Timed(now, new Seatbelts(mergedBuckled, mergedOccupied));
                }
            }
            return;
        }
        if (payload instanceof PowerMode) {
            Timed previous = this.powerModeSample;
            Integer previousMode = previous != null ? (Integer) previous.value : null;
            this.powerModeSample = new Timed(now, ((PowerMode) payload).mode);
            // Only a real change from non-zero to 0 counts: 2 to 0 increments id and runs
            // brightnessTask, while 0 to 0 or a first sample does nothing.
            if (((PowerMode) payload).mode == 0 && previousMode != null && previousMode.intValue() != 0) {
                this.id++;
                HostActivityAction brightness = this.brightnessTask;
                if (brightness != null) {
                    brightness.invoke();
                }
            }
            // The reverse change, from 0 to a non-zero mode, runs gearExitCallback.
            if (((PowerMode) payload).mode != 0 && previousMode != null && previousMode.intValue() == 0) {
                SwitchTask gearExit = this.gearExitCallback;
                if (gearExit != null) {
                    gearExit.invoke();
                    return;
                }
                return;
            }
            return;
        }
        // Any payload type not handled above ends here.
        Unreachable.noWhenBranchMatched();
    }

    /** Value of a sample, if present and not older than the given age. */
    public final Object valueIfFresh(Timed sample, long maxAgeMs) {
        Timed hit = null;
        if (sample != null) {
            long now = ((Number) this.clock.compute()).longValue();
            // The age limit is inclusive: a sample at 1 000 ms is kept at 61 000 ms with a maximum
            // age of 60 000, and dropped at 61 001.
            Timed next = now - sample.atMillis <= maxAgeMs ? sample : null;
            if (next != null) hit = next;
        }
        // A missing sample, a stale sample and a stored null value all return null.
        if (hit != null) return hit.value;
        return null;
    }

    public final Object get(Timed sample, long maxAgeMs) {
        return valueIfFresh(sample, maxAgeMs);
    }

    public final Object freshOrNull(Timed sample, long maxAgeMs) {
        return valueIfFresh(sample, maxAgeMs);
    }

    /** Waits up to timeoutMs for the sample source reads, returning its value once one is recorded (null past the time). */
    public final synchronized Object awaitSample(Task source, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        Timed sample;
        long left;
        try {
            // source is read again after every wakeup, so spurious wakeups and notifications for
            // other signals just loop. Requiring left > 0 avoids wait(0), which would wait with no
            // limit.
            while ((sample = (Timed) source.invoke()) == null && (left = deadline - System.currentTimeMillis()) > 0L) {
                wait(left);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it, and gives up with null.
            Thread.currentThread().interrupt();
            return null;
        }
        return sample != null ? sample.value : null;
    }

    public final void submit(ConnectionState payload) {
        // Waiters wake only through this notifyAll, so payloads passed to record directly do not
        // release awaitSample early.
        record(payload);
        synchronized (this) {
            notifyAll();
        }
    }
}
