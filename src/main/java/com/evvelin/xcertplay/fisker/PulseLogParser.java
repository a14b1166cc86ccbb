/*
 * Maps Pulse intent action strings to command names and builds a one-line reply summary from
 * Pulse's log text for a given action. describeReply resolves the name first, then runs the log
 * through a chain of sequence filters and a mapping, and joins what survives.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;

import unnamed.FilteringSequence;
import unnamed.MappedSequence;
import unnamed.Collections2;
import unnamed.SequenceSource;
import unnamed.SequencesKt;
import unnamed.StringsKt;
import unnamed.LogFormat;
import unnamed.WorkSpecDatabaseTask;

public abstract class PulseLogParser {
    /**
     * Ten fixed phrases, such as sendCommand: and ScuException, kept as an immutable list.
     */
    public static final List logMarkers = Collections2.listOf(new String[]{"sendCommand:", "sendContinuousCommand:", "executed successfully", "ScuException", "Error executing", "Error in continuous", "Continuous command started", "Continuous command stopped", "Unknown commandName", "Unknown continuous command"});

    /**
     * Returns null for any action not listed; a null str throws NullPointerException, because
     * switch on a String does.
     */
    public static String commandForAction(String str) {
        switch (str) {
            case "com.retechimagine.pulse.action.SCU_LOCK":
                return "lockVehicle";
            case "com.retechimagine.pulse.action.SCU_UNLOCK":
                return "unlockVehicle";
            case "com.retechimagine.pulse.action.SCU_WINDOW_ALL_CLOSE":
                return "windowAllClose";
            case "com.retechimagine.pulse.action.SCU_START":
                return "startVehicle";
            case "com.retechimagine.pulse.action.SCU_TRUNK":
                return "openTrunk";
            case "com.retechimagine.pulse.action.SCU_WINDOW_ALL_OPEN":
                return "windowAllOpen";
            case "com.retechimagine.pulse.action.SCU_CHARGE_GUN":
                return "chargeGunUnlock";
            case "com.retechimagine.pulse.action.SCU_CALIFORNIA_MODE":
                return "californiaMode";
            default:
                return null;
        }
    }

    public static String describeReply(String str, String str2) {
        String commandForAction = commandForAction(str);
        // Unlisted actions fall back to the text after the last dot, e.g.
        // com.retechimagine.pulse.action.SCU_HORN gives SCU_HORN.
        if (commandForAction == null) {
            commandForAction = StringsKt.substringAfterLast(str, '.');
        }
        // A null log is reported as unreadable, kept apart from a log that was read but held
        // nothing relevant.
        if (str2 == null) {
            return LogFormat.concat("Pulse reply for ", commandForAction, ": Pulse's log could not be read");
        }
        // The log text feeds a SequenceSource whose items pass a FiskerDispatcher(18) filter, a
        // FiskerDispatcher(19) mapping and a final filter built from the command name, and are
        // then collected into a list.
        List list = SequencesKt.toList(new FilteringSequence(new MappedSequence(new FilteringSequence(new SequenceSource(5, str2), true, new FiskerDispatcher(18)), new FiskerDispatcher(19)), true, new WorkSpecDatabaseTask(commandForAction, 25)));
        // An empty list yields the nothing-in-log message; otherwise the kept lines follow the
        // command name, joined with " | ".
        return list.isEmpty() ? LogFormat.concat("Pulse reply for ", commandForAction, ": nothing in Pulse's log (its Bluetooth link to the car may be down)") : LogFormat.concat("Pulse reply for ", commandForAction, ": ", Collections2.joinToString(list, " | ", null, null, null, 62));
    }
}
