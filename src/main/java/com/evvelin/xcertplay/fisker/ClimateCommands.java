/*
 * Turns climate requests into CAN frame changes and queues them for sending. handleCommand is the
 * entry point: it calls buildCommand, which maps a ClimateFeature and requested value to a
 * SkipEvent with a reason, a SignalEvent for one frame, or a CyclicEvent for frame 0x528. It then
 * passes the result to sendCommand, which checks FiskerCanTx and queues it. Building can change
 * shared state (pendingPresses, sending, savedVents), so handleCommand snapshots that state first
 * and restores it when the send is refused. AC, AUTO, SYNC, RECIRCULATION and MAX_DEFROST send a
 * signal value of 1 rather than a target state, so applyPress holds back repeat presses until the
 * car's reported status catches up.
 */
package com.evvelin.xcertplay.fisker;

import android.util.Log;

import com.evvelin.xcertplay.HostActivityCallback;
import com.evvelin.xcertplay.Scheduler;
import com.evvelin.xcertplay.adb.AdbCallbacks;
import com.evvelin.xcertplay.airplay.VehicleStateTask;
import com.evvelin.xcertplay.airplay.vehiclestate.ClimateFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Collections2;
import unnamed.NoWhenBranchMatchedException;
import unnamed.Pair3;
import unnamed.MathUtils;
import unnamed.RouteTable;
import unnamed.Unreachable;

public final class ClimateCommands {

    /**
     * Shared instance; buildCommand and handleCommand synchronize on it, which serializes their
     * use of the static state below.
     */
    public static final ClimateCommands instance = new ClimateCommands();

    /**
     * Each Signal supplies the start, length and value copied into a SignalRequest when sent; the
     * templates here hold value 0, and Signal.withValue is used to set the value actually sent.
     */
    public static final Signal driverTempSignal = new Signal(7, 8, 0);
    public static final Signal passengerTempSignal = new Signal(15, 8, 0);
    public static final Signal autoSignal = new Signal(19, 1, 0);
    public static final Signal syncSignal = new Signal(20, 1, 0);
    public static final Signal acSignal = new Signal(21, 1, 0);
    public static final Signal fanSignal = new Signal(27, 4, 0);
    public static final Signal recirculationSignal = new Signal(28, 1, 0);
    public static final Signal maxDefrostSignal = new Signal(30, 1, 0);
    public static final Signal rearVentsSignal = new Signal(54, 3, 0);
    public static final Signal powerSignal = new Signal(57, 2, 0);
    public static final Signal driverVentSignal = new Signal(60, 3, 0);
    public static final Signal passengerVentSignal = new Signal(63, 3, 0);
    public static final Signal rearDefrostSignal = new Signal(45, 2, 0);
    public static final Signal steeringWheelHeatSignal = new Signal(33, 2, 0);

    /**
     * For each frame id, the signals it carries; the shared templates sit under the frame
     * buildCommand sends them on, for example fanSignal under 0x530 and powerSignal under 0x534.
     */
    public static final Map<Integer, List<Signal>> frameSets = Collections2.mapOf(
            new unnamed.Pair3<>(0x530, Collections2.listOf(driverTempSignal, passengerTempSignal, autoSignal, syncSignal, acSignal, fanSignal, recirculationSignal, maxDefrostSignal, new Signal(55, 1, 0))),
            new unnamed.Pair3<>(0x534, Collections2.listOf(new Signal(48, 1, 0), new Signal(49, 1, 0), new Signal(50, 1, 0), new Signal(51, 1, 0), rearVentsSignal, new Signal(55, 1, 0), powerSignal, driverVentSignal, passengerVentSignal)));

    /**
     * Heat signal for each seat feature, looked up by buildCommand for the four seat heat
     * features.
     */
    public static final Map<ClimateFeature, Signal> seatHeatSignals = Collections2.mapOf(
            new unnamed.Pair3<>(ClimateFeature.DRIVER_SEAT_HEAT, new Signal(12, 3, 0)),
            new unnamed.Pair3<>(ClimateFeature.PASSENGER_SEAT_HEAT, new Signal(36, 3, 0)),
            new unnamed.Pair3<>(ClimateFeature.REAR_LEFT_SEAT_HEAT, new Signal(42, 3, 0)),
            new unnamed.Pair3<>(ClimateFeature.REAR_RIGHT_SEAT_HEAT, new Signal(47, 3, 0)));

    /**
     * Last unconfirmed press per feature (time and wanted state); applyPress reads and updates it,
     * and handleCommand restores it when a send is refused.
     */
    public static final HashMap<ClimateFeature, Press> pendingPresses = new HashMap<>();
    /**
     * Steering wheel heat state as last taken from a Timed status or last requested; compared
     * against the request when no Timed status is given.
     */
    public static volatile boolean sending;
    /**
     * Driver and passenger outlet modes saved when front defrost is switched on, then restored and
     * cleared when it is switched off.
     */
    public static volatile unnamed.Pair3<Integer, Integer> savedVents;
    public static volatile VehicleStateTask ioHandler = new VehicleStateTask(18);

    /**
     * Dispatches a built command and returns true when it is queued or is a skip that needs no
     * send, false when it is refused, which makes handleCommand roll back state. SignalEvents go
     * to FiskerCanTx.enqueue on IBUS1; CyclicEvents join the cyclic queue for frame 0x528 on that
     * bus.
     */
    public static boolean sendCommand(ClimateFeature feature, FiskerSupport command) {
        if (command instanceof SkipEvent) {
            SkipEvent skip = (SkipEvent) command;
            log("CarPlay-Fisker-CAN-TX climate " + feature + " not sent: " + skip.why);
            // Only these two reasons count as success, since the car is already in or heading to
            // the wanted state; every other skip reason returns false.
            return skip.why.equals("the car is already there") || skip.why.equals("the same press is on its way");
        } else if (command instanceof SignalEvent) {
            RouteTable routes = FiskerCanTx.routes;
            Bus bus = Bus.IBUS1;
            SignalEvent signalEvent = (SignalEvent) command;
            int frameId = signalEvent.id;
            List<Signal> signals = signalEvent.signals;
            ArrayList<SignalRequest> requests = new ArrayList<>(Collections2.collectionSizeOrDefault(signals));
            for (Signal signal : signals) {
                requests.add(new SignalRequest(signal.start, signal.length, signal.value));
            }
            AdbCallbacks callback = new AdbCallbacks(2, command);
            CommandGroup group = CommandGroup.CLIMATE;
            // Checks run in order: a block on the CLIMATE group, then an unknown frame, then an
            // empty signal list; each reports its reason through reportSkipped and refuses the
            // send.
            String blocked = FiskerCanTx.blockReason(group);
            if (blocked != null) {
                FiskerCanTx.reportSkipped(bus, frameId, blocked);
                return false;
            }
            if (FiskerCanTx.knownFrame(bus, frameId) == null) {
                FiskerCanTx.reportSkipped(bus, frameId, FiskerCanTx.missingFrameReason(bus, frameId));
                return false;
            }
            if (requests.isEmpty()) {
                FiskerCanTx.reportSkipped(bus, frameId, "nothing to request");
                return false;
            }
            // Queued as a ChangeRequest with 0 repeats, carrying the event's coalesce flag.
            FiskerCanTx.enqueue(bus, frameId, new RequestTag(group, null, callback), new ChangeRequest(group, requests, signalEvent.coalesce, 0));
            return true;
        } else if (command instanceof CyclicEvent) {
            RouteTable routes = FiskerCanTx.routes;
            Bus bus = Bus.IBUS1;
            CyclicEvent cyclic = (CyclicEvent) command;
            List<Signal> signals = cyclic.signals;
            ArrayList<SignalRequest> requests = new ArrayList<>(Collections2.collectionSizeOrDefault(signals));
            for (Signal signal : signals) {
                requests.add(new SignalRequest(signal.start, signal.length, signal.value));
            }
            CommandGroup group = CommandGroup.SEAT_HEAT;
            boolean coalesce = cyclic.coalesce;
            String blocked = FiskerCanTx.blockReason(group);
            if (blocked != null) {
                FiskerCanTx.reportSkipped(bus, 0x528, blocked);
                return false;
            }
            // Unlike the SignalEvent path, this needs the frame to be live on the bus, not just
            // known.
            if (FiskerCanTx.liveFrame(bus, 0x528) == null) {
                FiskerCanTx.reportSkipped(bus, 0x528, "the head unit does not send it now");
                return false;
            }
            if (requests.isEmpty()) {
                FiskerCanTx.reportSkipped(bus, 0x528, "nothing to request");
                return false;
            }
            // Always 3, since the constant lies inside the 1 to 50 range.
            int repeats = MathUtils.clamp(3, 1, 50);
            ChangeRequest request = new ChangeRequest(group, requests, coalesce, repeats);
            HashMap queues = FiskerCanTx.cyclicQueues;
            boolean start;
            synchronized (queues) {
                // The key puts the bus ordinal from bit 16 up and the frame id in the low 16 bits,
                // giving one queue per bus and frame.
                Integer key = bus.ordinal() << 16 | 0x528;
                CyclicQueue queue = (CyclicQueue) queues.get(key);
                if (queue == null) {
                    queue = new CyclicQueue();
                    queues.put(key, queue);
                }
                // A coalescing request replaces a queued one of the same group on the same signals.
                ChangeRequest same = null;
                if (coalesce) {
                    for (Object queued : Collections2.plus(queue.active, queue.waiting)) {
                        ChangeRequest existing = (ChangeRequest) queued;
                        if (existing.coalesce && existing.group == group && FiskerCanTx.sameSignals(existing.signals, requests)) {
                            same = existing;
                            break;
                        }
                    }
                }
                // Updating the matched request in place keeps its position in active or waiting
                // and adds no second entry.
                if (same != null) {
                    same.signals = requests;
                    same.repeats = repeats;
                } else if (queue.waiting.isEmpty()) {
                    boolean overlapping = false;
                    for (Object active : queue.active) {
                        if (FiskerCanTx.overlaps(((ChangeRequest) active).key(), request.key())) {
                            overlapping = true;
                            break;
                        }
                    }
                    if (overlapping) {
                        queue.waiting.addLast(request);
                    } else {
                        queue.active.add(request);
                    }
                } else {
                    // Once anything waits, new requests go behind it so they do not overtake
                    // earlier ones.
                    queue.waiting.addLast(request);
                }
                // The running flag is tested and set under the queues lock so only one caller
                // schedules a QueueRunner; later callers just add to the queue.
                if (queue.running) {
                    start = false;
                } else {
                    queue.running = true;
                    start = true;
                }
            }
            if (start) {
                // The runner starts after FiskerCanTx.delayUntilNext for this bus and frame.
                Scheduler.schedule(FiskerCanTx.delayUntilNext(bus, 0x528), new QueueRunner(bus, 0));
            }
            return true;
        } else {
            Unreachable.noWhenBranchMatched();
            return false;
        }
    }

    /**
     * Builds the front defrost change on frame 0x534 by setting both front vent signals to 5, or
     * back to saved modes; a driver outlet mode of 5 is treated as defrost on.
     */
    public static FiskerSupport frontDefrostCommand(boolean wanted, Climate climate) {
        // Skips when the driver outlet already matches the request, for example wanted true with
        // mode 5, or wanted false with mode 3.
        if (climate != null && (climate.driverOutletMode == 5) == wanted) {
            return new SkipEvent("the car is already there");
        }
        if (wanted) {
            // Modes are saved only when the driver outlet is in 1 to 4; a passenger mode outside
            // that range is saved as the driver's mode. Example: driver 2, passenger 7 saves (2,
            // 2).
            if (climate != null && climate.driverOutletMode >= 1 && climate.driverOutletMode < 5) {
                Integer driver = climate.driverOutletMode;
                Integer passenger = climate.passengerOutletMode >= 1 && climate.passengerOutletMode < 5 ? climate.passengerOutletMode : null;
                savedVents = new unnamed.Pair3<>(driver, passenger != null ? passenger : climate.driverOutletMode);
            }
            return new SignalEvent(0x534, Collections2.listOf(Signal.withValue(driverVentSignal, 5), Signal.withValue(passengerVentSignal, 5)), true);
        } else {
            if (climate == null) {
                return new SkipEvent("no climate status from the car (0x373) to tell which vents to go back to");
            }
            unnamed.Pair3<Integer, Integer> saved = savedVents;
            // With no saved modes, falls back to mode 1 for both sides.
            if (saved == null) {
                saved = new unnamed.Pair3<>(1, 1);
            }
            int driverModeToRestore = ((Number) saved.first).intValue();
            int passengerModeToRestore = ((Number) saved.second).intValue();
            savedVents = null;
            // The passenger outlet gets its saved mode only if it currently shows 5, otherwise 0
            // is sent for it. savedVents is cleared before the send, and handleCommand puts it
            // back if the send is refused.
            int passengerMode = climate.passengerOutletMode == 5 ? passengerModeToRestore : 0;
            return new SignalEvent(0x534, Collections2.listOf(Signal.withValue(driverVentSignal, driverModeToRestore), Signal.withValue(passengerVentSignal, passengerMode)), true);
        }
    }

    /**
     * Builds a front vent change on frame 0x534 from bit flags 0x10, 0x04 and 0x02, skipping when
     * none is set, when there is no climate status, or when both outlets already show the mode.
     */
    public static FiskerSupport frontVentsCommand(int value, Climate climate) {
        boolean foot = (value & 0x10) != 0;
        boolean defrost = (value & 0x04) != 0;
        boolean nose = (value & 0x02) != 0;
        Integer mode = null;
        // Nose wins over foot: 0x12 gives 5, 0x14 gives 2, 0x06 gives 4, 0x10 gives 1; a value
        // with none of the three bits, such as 0x01, leaves mode null.
        if (nose && defrost) mode = 4;
        else if (nose) mode = 5;
        else if (foot && defrost) mode = 2;
        else if (foot) mode = 1;
        else if (defrost) mode = 3;

        if (mode == null) {
            return new SkipEvent("no front vent chosen");
        } else if (climate == null) {
            return new SkipEvent("no climate status from the car (0x373): a mode it already shows would move the rear");
        } else if (climate.driverOutletMode == mode && climate.passengerOutletMode == mode) {
            return new SkipEvent("the car is already there");
        } else {
            return new SignalEvent(0x534, Collections2.listOf(Signal.withValue(driverVentSignal, mode), Signal.withValue(passengerVentSignal, mode)), true);
        }
    }

    /**
     * Writes to the Android log and then to FiskerCanTx.logSink when one is set; a Throwable from
     * either is swallowed so logging cannot abort the caller.
     */
    public static void log(String message) {
        try {
            Log.i("CarPlay-Fisker-CAN-TX", message);
        } catch (Throwable ignored) {}
        HostActivityCallback callback = FiskerCanTx.logSink;
        if (callback != null) {
            try {
                callback.accept(message);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * A Boolean is returned as is; a Number is true only when its long value is above 0, so 0.5
     * and -1 give false; null and other types give false.
     */
    public static final boolean toBoolean(Object object) {
        if (object instanceof Boolean) return (Boolean) object;
        if (object instanceof Number) return ((Number) object).longValue() > 0;
        return false;
    }

    /**
     * Decides whether a press command may be sent: value is the requested state, data the car's
     * reported state and modified the time compared against press times. A pending press blocks
     * new ones for 1500 ms, and afterwards until a report at least 1500 ms newer than the press
     * arrives; such a report that still disagrees drops the press as not acted on.
     */
    public static final FiskerSupport applyPress(ClimateFeature feature, long currentTime, Object value, Boolean data, Long modified, FiskerSupport command) {
        boolean actual = toBoolean(value);
        Press pending = pendingPresses.get(feature);

        if (pending != null) {
            boolean wanted = pending.wanted;
            long atMillis = pending.atMillis;
            // A report newer than the press that shows the wanted state confirms it, and the press
            // is dropped before the checks below.
            if (data != null && modified != null && modified > pending.atMillis && data.equals(wanted)) {
                pendingPresses.remove(feature);
            } else if (wanted == actual && currentTime - atMillis < 1500) {
                return new SkipEvent("the same press is on its way");
            } else if (currentTime - atMillis < 1500) {
                return new SkipEvent("waiting for the car's status to show the last press");
            } else if (data == null || modified == null || modified < atMillis + 1500) {
                return new SkipEvent("waiting for the car's status to show the last press");
            } else {
                log("CarPlay-Fisker-CAN-TX climate " + feature + ": the car did not act on the press of " + (currentTime - atMillis) + " ms ago");
                pendingPresses.remove(feature);
            }
        }

        if (data != null) {
            // data == actual unboxes data; a differing state records a new Press for currentTime
            // and the requested state and returns the given command unchanged.
            if (data == actual) return new SkipEvent("the car is already there");
            pendingPresses.put(feature, new Press(currentTime, actual));
            return command;
        } else {
            return new SkipEvent("no climate status from the car (0x373) to tell its state");
        }
    }

    /**
     * Press command on frame 0x530: the signal is always set to 1 without coalescing, so the
     * request carries no target state and applyPress guards against repeats.
     */
    public static FiskerSupport toggleCommand(Long modified, ClimateFeature feature, long currentTime, Object value, Signal signal, Boolean data) {
        return applyPress(feature, currentTime, value, data, modified, new SignalEvent(0x530, Collections2.singletonList(Signal.withValue(signal, 1)), false));
    }

    /**
     * Converts a Number to a temperature code by doubling, rounding and clamping to 36 to 64.
     * Example: 21.5 gives 43, 21.3 gives 43 (42.6 rounded), 15 gives 36 and 40 gives 64.
     */
    public static Integer toTemperatureCode(Object value) {
        Number number = value instanceof Number ? (Number) value : null;
        Double asDouble = number != null ? Double.valueOf(number.doubleValue()) : null;
        // NaN and infinities fail this test and, like non-numbers, give null, which buildCommand
        // turns into a skip.
        Double finiteDouble = asDouble != null && Math.abs(asDouble) <= Double.MAX_VALUE ? asDouble : null;
        if (finiteDouble == null) return null;
        double doubleValue = finiteDouble;
        int half = (int) Math.round(doubleValue * 2);
        return MathUtils.clamp(half, 36, 64);
    }

    /**
     * Maps one feature and requested value to a command; handleCommand calls this and undoes the
     * state changes made here when the send is refused.
     */
    public final synchronized FiskerSupport buildCommand(ClimateFeature feature, Object value, Climate climate, long currentTime, Long modified, Timed timed) {
        switch (feature) {
            case POWER:
                // Power here and rear defrost below send 1 for on and 2 for off.
                return new SignalEvent(0x534, Collections2.singletonList(Signal.withValue(powerSignal, toBoolean(value) ? 1 : 2)), true);
            case FAN_LEVEL: {
                int level = MathUtils.clamp(((Number) value).intValue(), 0, 7);
                // Fan level is clamped to 0 to 7 and level 0 is sent as 15, so 9 sends 7 and 0
                // sends 15.
                return new SignalEvent(0x530, Collections2.listOf(new Signal[]{Signal.withValue(fanSignal, level == 0 ? 15 : level)}), true);
            }
            case DRIVER_TEMPERATURE: {
                Integer code = toTemperatureCode(value);
                return code != null ? new SignalEvent(0x530, Collections2.listOf(new Signal[]{Signal.withValue(driverTempSignal, code)}), true) : new SkipEvent("not a temperature: " + value);
            }
            case PASSENGER_TEMPERATURE: {
                Integer code = toTemperatureCode(value);
                return code != null ? new SignalEvent(0x530, Collections2.listOf(new Signal[]{Signal.withValue(passengerTempSignal, code)}), true) : new SkipEvent("not a temperature: " + value);
            }
            case AC:
                return toggleCommand(modified, feature, currentTime, value, acSignal, climate != null ? (climate.acOn) : null);
            case AUTO:
                return toggleCommand(modified, feature, currentTime, value, autoSignal, climate != null ? (climate.autoOn) : null);
            case SYNC:
                return toggleCommand(modified, feature, currentTime, value, syncSignal, climate != null ? (climate.syncOn) : null);
            case RECIRCULATION:
                return toggleCommand(modified, feature, currentTime, value, recirculationSignal, climate != null ? (climate.recirculationOn) : null);
            case MAX_DEFROST:
                return toggleCommand(modified, feature, currentTime, value, maxDefrostSignal, climate != null ? (climate.maxFrontDefrostOn) : null);
            case FRONT_DEFROST:
                return frontDefrostCommand(toBoolean(value), climate);
            case FRONT_VENTS:
                return frontVentsCommand(value instanceof Number ? ((Number) value).intValue() : 0, climate);
            case REAR_VENTS: {
                int number = value instanceof Number ? ((Number) value).intValue() : 0;
                boolean foot = (number & 0x10) != 0;
                boolean defrost = (number & 0x04) != 0;
                int mode = 4;
                if (foot && defrost) mode = 2;
                else if (foot) mode = 1;
                else if (defrost) mode = 3;
                if (climate == null) return new SkipEvent("no climate status from the car (0x373) to tell the rear outlets");
                // Without foot or defrost bits the mode is 4. A reported rearOutletMode one below
                // the mode counts as already there, so mode 3 is skipped when the car reads 2.
                if (climate.rearOutletMode == mode - 1) return new SkipEvent("the car is already there");
                return new SignalEvent(0x534, Collections2.singletonList(Signal.withValue(rearVentsSignal, mode)), true);
            }
            case REAR_DEFROST:
                return new SignalEvent(0x4E, Collections2.singletonList(Signal.withValue(rearDefrostSignal, toBoolean(value) ? 1 : 2)), true);
            case DRIVER_SEAT_HEAT:
            case PASSENGER_SEAT_HEAT:
            case REAR_LEFT_SEAT_HEAT:
            case REAR_RIGHT_SEAT_HEAT: {
                // Level is clamped to 0 to 3 and sent as 4 minus level: 3 sends 1, 0 sends 4.
                // Coalescing lets a newer level replace a queued request whose signals
                // FiskerCanTx.sameSignals matches.
                int level = MathUtils.clamp(((Number) value).intValue(), 0, 3);
                return new CyclicEvent(Collections2.singletonList(Signal.withValue((Signal) Collections2.getValue(feature, seatHeatSignals), 4 - level)), true);
            }
            case STEERING_WHEEL_HEAT: {
                FiskerSupport command = new CyclicEvent(Collections2.singletonList(Signal.withValue(steeringWheelHeatSignal, 1)), false);
                // With a Timed status, sending first takes the car's value, then becomes the
                // requested state only if applyPress lets the press through.
                if (timed != null) {
                    sending = (Boolean) timed.value;
                    FiskerSupport applied = applyPress(feature, currentTime, value, (Boolean) timed.value, timed.atMillis, command);
                    if (applied == command) sending = toBoolean(value);
                    return applied;
                } else if (toBoolean(value) == sending) {
                    return new SkipEvent("the car is already there");
                } else {
                    sending = toBoolean(value);
                    return command;
                }
            }
            default:
                throw new unnamed.NoWhenBranchMatchedException();
        }
    }

    /**
     * Snapshots sending, the feature's pending press and savedVents, then builds and sends the
     * command, restoring all three if sendCommand returns false so a refused send leaves no
     * pending press or cleared vents behind.
     */
    public final synchronized boolean handleCommand(ClimateFeature feature, Object value, Climate climate, long currentTime, Long modified, Timed timed) {
        boolean oldSending = sending;
        Press oldPress = pendingPresses.get(feature);
        unnamed.Pair3<Integer, Integer> oldVents = savedVents;

        FiskerSupport command = buildCommand(feature, value, climate, currentTime, modified, timed);
        boolean accepted = sendCommand(feature, command);

        if (!accepted) {
            sending = oldSending;
            savedVents = oldVents;
            if (oldPress == null) {
                pendingPresses.remove(feature);
            } else {
                pendingPresses.put(feature, oldPress);
            }
        } else if (feature == ClimateFeature.REAR_DEFROST && command instanceof SignalEvent) {
            List<Signal> signals = ((SignalEvent) command).signals;
            boolean switchingOff = false;
            if (signals != null && !signals.isEmpty()) {
                for (Signal signal : signals) {
                    // An accepted rear defrost off (signal start 45 with value 2, as sent for
                    // false) schedules a RearDefrostOffTask 1500 ms later with the request time.
                    if (signal.start == 45 && signal.value == 2) {
                        switchingOff = true;
                        break;
                    }
                }
            }
            if (switchingOff) {
                Scheduler.schedule(1500L, new RearDefrostOffTask(currentTime));
            }
        }

        return accepted;
    }
}
