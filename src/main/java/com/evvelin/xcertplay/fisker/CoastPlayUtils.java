/*
 * Shared static helpers for CoastPlay body commands. They turn loosely typed setting values
 * (Boolean, Number or String) into a Boolean, an Integer or a level from 0 to 3. shouldSend gates
 * each command on the car's wake state, gear and speed, then drops repeats within 500 ms per key.
 * buildBodyCommand and buildFrame turn an accepted on/off value into a RawFrame. logInfo writes
 * every message to the Android log and also forwards it to the optional FiskerCanTx.logSink.
 */
package com.evvelin.xcertplay.fisker;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.Collections2;
import unnamed.EmptyIterable;
import unnamed.StringsKt;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.xw;
import unnamed.Unreachable;
import unnamed.q31;

public abstract class CoastPlayUtils {
    /** CoastPlay setting names mapped to the command keys they drive. */
    public static final Map coastPlayKeys =
        Collections2.mapOf(new Pair3[]{
            new Pair3("CoastPlay.Doors.Locked", "CoastPlayLock"),
            new Pair3("CoastPlay.Doors.Liftgate", "CoastPlayTrunk"),
            new Pair3("CoastPlay.Doors.StopLiftgate", "CoastPlayLiftgateStop"),
            new Pair3("CoastPlay.Doors.LiftgateHeight", "CoastPlayLiftgateHeight"),
            new Pair3("CoastPlay.Windows.OpenAll", "CoastPlayCalifornia"),
            new Pair3("CoastPlay.Windows.CloseAll", "CoastPlayCloseAll"),
            new Pair3("CoastPlay.Windows.FrontLeft", "CoastPlayWindowFL"),
            new Pair3("CoastPlay.Windows.FrontRight", "CoastPlayWindowFR"),
            new Pair3("CoastPlay.Windows.RearLeft", "CoastPlayWindowRL"),
            new Pair3("CoastPlay.Windows.RearRight", "CoastPlayWindowRR"),
            new Pair3("CoastPlay.Windows.Sunroof", "CoastPlaySunroof"),
            new Pair3("CoastPlay.Windows.Sunshade", "CoastPlaySunshade"),
            new Pair3("CoastPlay.Lights.Headlights", "CoastPlayHeadlights"),
            new Pair3("CoastPlay.Lights.HighBeam", "CoastPlayHighBeam"),
            new Pair3("CoastPlay.Lights.AdaptiveBeam", "CoastPlayAdaptiveBeam"),
            new Pair3("CoastPlay.Lights.FrontFog", "CoastPlayFrontFog"),
            new Pair3("CoastPlay.Lights.RearFog", "CoastPlayRearFog"),
            new Pair3("CoastPlay.Climate.RearDefrost", "CoastPlayRearDefrost"),
            new Pair3("CoastPlay.Mirrors.Fold", "CoastPlayMirrors"),
            new Pair3("CoastPlay.Mirrors.FoldWhenLocking", "CoastPlayMirrorAutoFold"),
            new Pair3("CoastPlay.Locking.Unlock", "CoastPlayUnlockAllDoors"),
            new Pair3("CoastPlay.Locking.WalkAway", "CoastPlayWalkAwayLock"),
            new Pair3("CoastPlay.Locking.UnlockWhenPoweredOff", "CoastPlayUnlockOnPowerOff"),
            new Pair3("CoastPlay.Locking.CloseWindowsWhenLocking", "CoastPlayCloseWindowsOnLock"),
            new Pair3("CoastPlay.Locking.CloseSunroofInRain", "CoastPlayRainClosesSunroof"),
            new Pair3("CoastPlay.Locking.UnlockWhenOff", "CoastPlayUnlockOnPowerOff"),
            new Pair3("CoastPlay.Locking.CloseWindows", "CoastPlayCloseWindowsOnLock"),
            new Pair3("CoastPlay.Status.Ready", "CoastPlayReady"),
            new Pair3("CoastPlay.Driving.Ready", "CoastPlayReady"),
            new Pair3("CoastPlay.Windows.CaliforniaMode", "CoastPlayCaliforniaMode"),
            new Pair3("CoastPlay.Doors.UnlockChargeCable", "CoastPlayChargeCable")});

    /**
     * Volatile, so a handler assigned at runtime becomes visible to other threads that read this
     * field.
     */
    public static volatile Task commandHandler = new xw(11);

    public static final Set windowCommands =
        Collections2.toSet(new String[]{"CoastPlaySunroof", "CoastPlayCloseAll"});

    /**
     * CoastPlayReady is the target of two setting names in coastPlayKeys, Status.Ready and
     * Driving.Ready.
     */
    public static final Set readyOnlyKeys =
        Collections2.toSet(new String[]{
            "CoastPlayReady", "CoastPlayCaliforniaMode", "CoastPlayChargeCable"});

    /** Time each dedupe key was last let through, in ms. */
    public static final HashMap lastSentAt = new HashMap();

    /**
     * Numbers are truncated by intValue before the check: 1.9 becomes 1 and gives TRUE, while 2
     * gives null. Any other type, including a null argument, fails every instanceof test and gives
     * null.
     */
    public static Boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof Number) {
            int i = ((Number) obj).intValue();
            if (i == 0) {
                return Boolean.FALSE;
            } else {
                if (i == 1) {
                    return Boolean.TRUE;
                } else {
                    return null;
                }
            }
        } else if (obj instanceof String) {
            // Lowercasing uses Locale.ROOT, so matching does not change with the device locale
            // (for example a Turkish locale and the letter I). Strings are not trimmed: "ON"
            // matches, but "on " gives null.
            String lowerCase = ((String) obj).toLowerCase(Locale.ROOT);
            switch (lowerCase) {
                case "open":
                case "on":
                case "true":
                case "1":
                case "yes":
                    return Boolean.TRUE;
                case "closed":
                case "close":
                case "off":
                case "false":
                case "0":
                case "no":
                    return Boolean.FALSE;
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Each log call is wrapped so that a failing Log or sink never throws into the command path.
     */
    public static void logInfo(String message) {
        try {
            Log.i("CarPlay-Fisker-Body", message);
        } catch (Throwable ignored) {
        }
        // The static sink is read once into a local, so a concurrent reset to null between the
        // check and the call cannot cause a NullPointerException.
        com.evvelin.xcertplay.HostActivityCallback sink = FiskerCanTx.logSink;
        if (sink != null) {
            try {
                sink.accept("CarPlay-Fisker-Body ".concat(message));
            } catch (Throwable ignored) {
            }
        }
    }

    public static Integer toInteger(Object obj) {
        if (obj instanceof Number) {
            // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2. The (int) cast keeps
            // the low 32 bits of the long result.
            return Integer.valueOf((int) Math.round(((Number) obj).doubleValue()));
        }
        if (obj instanceof String) {
            // Strings go through a double parse first, so "3.6" gives 4. A string that does not
            // parse falls through to null.
            Number parsed = StringsKt.toDoubleOrNull((String) obj);
            if (parsed != null) {
                return Integer.valueOf((int) Math.round(parsed.doubleValue()));
            }
        }
        return null;
    }

    /**
     * Checks that the car's state allows the command and drops a repeat of the
     * same key within 500 ms of the last one.
     */
    public static boolean shouldSend(
            String name,
            Object value,
            String dedupeKey,
            VehicleState carState,
            long now,
            Conditions conditions) {
        boolean allowed;
        // The base rule requires the gear to be reported as P and the speed to be unknown or under
        // 1.0. Each state can only widen this rule: ANY_TIME always passes, STOPPED also passes
        // below 0.5, and SLOW also passes at or below 5.0. For example, out of Park at speed 3.0,
        // STOPPED is refused and SLOW is allowed. An asleep car refuses every state, including
        // ANY_TIME.
        if (conditions.awake) {
            Double speed = conditions.speed;
            if (q31.i(conditions.inPark, Boolean.TRUE) && (speed == null || speed < 1.0)) {
                allowed = true;
            } else {
                allowed = false;
            }
            switch (carState) {
                case ANY_TIME:
                    allowed = true;
                    break;
                case PARKED:
                    break;
                case STOPPED:
                    if (allowed || (speed != null && speed < 0.5)) {
                        allowed = true;
                    } else {
                        allowed = false;
                    }
                    break;
                case SLOW:
                    if (allowed || (speed != null && speed <= 5.0)) {
                        allowed = true;
                    } else {
                        allowed = false;
                    }
                    break;
                default:
                    // Reached only for an enum constant this switch does not list, and that
                    // command is refused.
                    Unreachable.noWhenBranchMatched();
                    return false;
            }
        } else {
            allowed = false;
        }
        if (!allowed) {
            // Asleep is reported first, then a Park-only refusal. Every other case is reported as
            // too fast, even a STOPPED or SLOW refusal where the gear is unknown, and a PARKED
            // refusal in P at 1.0 or more.
            String reason = !conditions.awake ? "the car is asleep (no fresh 0x343)"
                    : carState == VehicleState.PARKED && !q31.i(conditions.inPark, Boolean.TRUE)
                    ? "Park only, the gear is ".concat(conditions.inPark == null ? "unknown (no fresh 0x234)" : "not P")
                    : "too fast";
            logInfo(name + "=" + value + " refused (" + carState + ", " + reason + "): " + conditions);
            return false;
        }
        // The lookup and the put happen under one lock on the shared HashMap, so two calls for the
        // same key at the same moment cannot both pass.
        synchronized (lastSentAt) {
            Long lastAt = (Long) lastSentAt.get(dedupeKey);
            // Only commands that pass update the timestamp. With sends at 0, 300 and 600 ms, the
            // 300 ms one is dropped and the 600 ms one passes, because 600 minus 0 is at least
            // 500.
            if (lastAt == null || now - lastAt >= 500L) {
                lastSentAt.put(dedupeKey, now);
                return true;
            }
            logInfo(name + "=" + value + " dropped: within 500 ms of the last one");
        }
        return false;
    }

    /**
     * Wraps the payload with the fixed value 78, the car state, and CanSignals.allSignals encoded
     * with an empty list of values.
     */
    public static final RawFrame buildFrame(byte[] payload, VehicleState carState) {
        return new RawFrame(
                78,
                payload,
                CanSignals.encodeFrame(CanSignals.allSignals, EmptyIterable.INSTANCE, null),
                carState);
    }

    public static final RawFrame buildBodyCommand(
            VehicleState carState, Object value, SignalChannel commandSpec) {
        // A value that toBoolean does not recognise yields no frame (null), so the caller sends
        // nothing.
        Boolean state = toBoolean(value);
        if (state != null) {
            boolean booleanValue = state;
            TxSignal signal = commandSpec.signal;
            // 6 requests the true state, 5 the false one
            int command = booleanValue ? 6 : 5;

            // The payload encodes only the one pair of the command's signal and 6 or 5 over all
            // known signals, then buildFrame wraps it.
            return buildFrame(
                    CanSignals.encodeFrame(
                            CanSignals.allSignals,
                            Collections2.toList(new Pair3[]{new Pair3(signal, Integer.valueOf(command))}),
                            null),
                    carState);
        } else {
            return null;
        }
    }

    /** Maps a value to a level from 0 to 3; booleans map to 3 or 0. */
    public static Integer toLevel(Object obj) {
        // Booleans and numbers are handled first. Numbers are truncated, so 2.7 gives 2, and
        // anything outside 0 to 3 gives null.
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue() ? 3 : 0;
        } else if (obj instanceof Number) {
            int i = ((Number) obj).intValue();
            if (i >= 0 && i < 4) {
                return Integer.valueOf(i);
            } else {
                return null;
            }
        } else if (obj instanceof String) {
            // The base-10 parse comes before the word lookup, so "1" gives level 1 rather than the
            // 3 that "on" would give. "5" is out of range, and toBoolean also rejects it, so the
            // result is null.
            Integer parsed = StringsKt.toIntOrNull(10, (String) obj);
            if (parsed != null) {
                int level = parsed.intValue();
                if (level >= 0 && level < 4) {
                    return parsed;
                }
            }
            Boolean state = toBoolean(obj);
            if (state != null) {
                // The recursion ends at once, because the argument is now a Boolean.
                return toLevel(state);
            }
            return null;
        } else {
            return null;
        }
    }

}
