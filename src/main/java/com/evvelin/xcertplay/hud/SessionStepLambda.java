/*
 * Four callbacks are chosen by caseIndex, each reading up to three captured objects. Case 0 tests
 * whether a snapshot fits the pattern set by two other snapshots. Case 1 writes a call phase to
 * the car as a sequence of steps, rolls back on refusal, and on success records the phase, start
 * time and suffix to a file in the layout HostEventLambda case 0 parses. Case 2 tries to pause
 * Wi-Fi scans on a StartupGate and holds a lease key in pendingKeys only while the pause is
 * granted; HostEventLambda case 2 releases that key. The default case fills an iAP2 body with
 * locale, connector and charging-power fields.
 */
package com.evvelin.xcertplay.hud;

import android.os.Build;

import com.evvelin.xcertplay.ActionContinuation;
import com.evvelin.xcertplay.DispatchTask;
import com.evvelin.xcertplay.airplay.ActionDispatcher;
import com.evvelin.xcertplay.compat.Base64Codec;
import com.evvelin.xcertplay.iap2.body.BodyBuilder;
import com.evvelin.xcertplay.network.WifiScanResult;
import com.evvelin.xcertplay.network.StartupGate;
import com.evvelin.xcertplay.transport.ConnectorType;
import com.evvelin.xcertplay.transport.EvChargingPower;
import com.evvelin.xcertplay.transport.PlugComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import unnamed.CarWriteActions;
import unnamed.Logger;
import unnamed.PauseReport;
import unnamed.Unit;
import unnamed.FailureResult;
import unnamed.Charsets;
import unnamed.Collections2;
import unnamed.FileWriting;
import unnamed.MathUtils;
import unnamed.StringsKt;
import unnamed.Unreachable;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class SessionStepLambda implements UnaryFunction {
    public final int caseIndex;
    public final Object firstCapture;
    public final Object secondCapture;
    public final Object thirdCapture;

    public SessionStepLambda(Object first, Object second, Object third, int idx) {
        this.caseIndex = idx;
        this.firstCapture = first;
        this.secondCapture = second;
        this.thirdCapture = third;
    }

    @Override
    public final Object invoke(Object arg) {
        int sw = this.caseIndex;
        Unit pass = c53.a;
        Object extraA = this.thirdCapture; // used only in some branches
        Object extraB = this.secondCapture;
        Object anchor = this.firstCapture;

        switch (sw) {
            case 0:
                Values v = (Values) anchor;
                int baseFront = ((Snapshot) extraB).frontColor;
                Snapshot thirdSnap = (Snapshot) extraA;
                Snapshot other = (Snapshot) arg;
                other.getClass();
                int farEdge = other.area, slot = other.backColor, bright = other.frontBrightness, color = other.frontColor;
                // The summary area picks the pattern. Area 1 requires the third snapshot's back
                // color and area 1. Area 2 requires the second snapshot's back color, back
                // brightness 1 and area 2. Any other area yields false.
                int cSummary = v.area;
                if (cSummary == 1) {
                    return color == baseFront && bright == 1 && slot == thirdSnap.backColor && farEdge == 1;
                }
                return cSummary == 2 && color == baseFront && bright == 1 && slot == ((Snapshot) extraB).backColor && other.backBrightness == 1 && farEdge == 2;

            case 1:
                MediaToolHandle handle = (MediaToolHandle) anchor;
                String[] eventArgs = (String[]) extraB;
                String epochSuffix = (String) extraA;
                File sink = (File) arg;
                sink.getClass();

                String phase = eventArgs[0];
                String encodedName = (String) Collections2.getOrNull(1, eventArgs);
                int phaseTag;
                // The hash picks a candidate and equals confirms it, so a hash collision still
                // counts as unknown. Dialing maps to 1, ringing to 2 and active to 3. An unknown
                // phase returns null before any car write.
                switch (phase.hashCode()) {
                    case -1422950650: // active
                        if (!phase.equals("active")) { Logger.warn("unknown phase ".concat(phase)); return null; }
                        phaseTag = 3; break;
                    case 1207025586: // ringing
                        if (!phase.equals("ringing")) { Logger.warn("unknown phase ".concat(phase)); return null; }
                        phaseTag = 2; break;
                    case 1655019122: // dialing
                        if (!phase.equals("dialing")) { Logger.warn("unknown phase ".concat(phase)); return null; }
                        phaseTag = 1; break;
                    default:
                        Logger.warn("unknown phase ".concat(phase));
                        return null;
                }

                // The optional second argument is a Base64 UTF-8 name. A missing value or "-"
                // gives an empty label.
                String decodedName = encodedName == null ? null : encodedName.equals("-") ? null : new String(Base64Codec.decode(encodedName), Charsets.UTF_8);
                String label = decodedName == null ? "" : decodedName;

                // Steps run in list order: car, then bt carrying the phase tag, then state.
                List<CarWrite> steps = Collections2.listOf(new CarWrite[]{
                        new CarWrite("car", 1, 0),
                        new CarWrite("bt", phaseTag, 5),
                        new CarWrite("state", 1, 2),
                });
                CarWriteActions restore = new CarWriteActions(8, handle);
                ActionContinuation primary = new ActionContinuation(25, handle, label);

                ArrayList<CarWrite> applied = new ArrayList<>();
                Object failedStep = null;
                loop:
                for (CarWrite step : steps) {
                    // Each step is added before it runs, so a refused step is also included in the
                    // rollback list.
                    applied.add(step);
                    Object r2;
                    try {
                        r2 = (ProbeOutcome) restore.invoke(step, step.value, Boolean.FALSE);
                    } catch (Throwable t) {
                        r2 = new FailureResult(t);
                    }
                    // A thrown exception counts as REFUSED. MISSING removes the step so it is not
                    // rolled back, and REFUSED stops the loop.
                    ProbeOutcome outcome = r2 instanceof FailureResult ? ProbeOutcome.REFUSED : (ProbeOutcome) r2;
                    switch (outcome) {
                        case DONE: continue; // next write
                        case MISSING: applied.remove(step); continue; // treated as absent
                        case REFUSED:
                            failedStep = step;
                            break loop;
                        default:
                            Unreachable.noWhenBranchMatched();
                            return null;
                    }
                }
                // The primary continuation runs only when no step was refused. If it throws or
                // returns REFUSED, control falls through to the rollback.
                if (failedStep == null) {
                    Object r3;
                    try { r3 = primary.b(); } catch (Throwable t) { r3 = new FailureResult(t); }
                    Object outcome = r3 instanceof FailureResult ? ProbeOutcome.REFUSED : r3;
                    if (outcome != ProbeOutcome.REFUSED) {
                        // The fourth argument is the start time. A missing or non-numeric value is
                        // written as 0, which HostEventLambda case 0 treats as no start time.
                        String ts = (String) Collections2.getOrNull(3, eventArgs);
                        Long tsNum = ts == null ? null : StringsKt.toLongOrNull(10, ts);
                        long stamp = tsNum != null ? tsNum : 0L;
                        // The record file is written only after every step and the primary
                        // continuation succeed.
                        FileWriting.writeText(sink, eventArgs[0] + " " + stamp + " " + epochSuffix);
                        return pass;
                    }
                }
                // Rolls back every applied step, including a refused one, and returns null so the
                // caller sees failure.
                ServiceReplyParser.rollBack(applied, restore);
                Logger.error("the car refused a call write; compensation attempted and cleanup remains pending");
                return null;

            case 2:
                DispatchTask enabled = (DispatchTask) extraB;
                ActionDispatcher log = (ActionDispatcher) extraA;
                StartupGate gate = (StartupGate) arg;
                gate.getClass();
                UnaryFunction journal = gate.hotspotDone;
                Set ownedLeases = gate.pendingKeys;
                PauseReport result;
                // With the feature disabled, the result is cancelled and no lease is taken.
                if (!((Boolean) enabled.b()).booleanValue()) {
                    result = new PauseReport(1, "cancelled", false);
                } else {
                    // The lease is added before any check, and the finally block removes it unless
                    // the pause was granted.
                    ownedLeases.add(anchor);
                    // When scans are already waiting, the result is reported as paused without
                    // calling settings again.
                    if (gate.waiting) {
                        result = new PauseReport(1, WifiScanResult.DONE.reason, true);
                    } else {
                        boolean granted = false;
                        boolean journalFailed = false;
                        WifiScanResult outcome = null;
                        try {
                            boolean journaled = ((Boolean) gate.permissionCheck.b()).booleanValue();
                            // If the permission check fails, the journal must accept TRUE before
                            // settings are touched. Otherwise the result is journal-failed.
                            if (!journaled && !((Boolean) journal.a(Boolean.TRUE)).booleanValue()) {
                                journalFailed = true;
                            } else {
                                outcome = (WifiScanResult) gate.settings.a(Boolean.FALSE);
                                // The pause counts as permanent on DONE, or on ALREADY_OFF when
                                // the journal already held an entry before this call.
                                boolean permanentOff = outcome == WifiScanResult.DONE || (outcome == WifiScanResult.ALREADY_OFF && journaled);
                                gate.waiting = permanentOff;
                                // enabled is read again after the toggle. If it turned false
                                // meanwhile, the lease is dropped and the reason becomes
                                // "cancelled", since gate.waiting stays true.
                                granted = permanentOff && ((Boolean) enabled.b()).booleanValue();
                                // The journal written by this call is reverted only when scans did
                                // not end up waiting and the outcome asks for a revert.
                                if (!gate.waiting && outcome != null && outcome.revertJournal && !journaled) {
                                    journal.a(Boolean.FALSE);
                                }
                            }
                        } finally {
                            // the lease is kept only while scans stay paused for this holder
                            if (!granted) ownedLeases.remove(anchor);
                        }
                        if (journalFailed) {
                            result = new PauseReport(1, "journal-failed", false);
                        } else if (granted) {
                            result = new PauseReport(1, WifiScanResult.DONE.reason, true);
                        } else {
                            String reason;
                            if (gate.waiting) {
                                reason = "cancelled";
                            } else {
                                reason = outcome == null ? WifiScanResult.UNKNOWN.reason : outcome.reason;
                            }
                            // isComplete is called for its effect on the gate, and its result is
                            // not used.
                            gate.isComplete();
                            result = new PauseReport(1, reason, false);
                        }
                    }
                }
                Object[] logArgs = new Object[]{result.paused, result.reason, Build.VERSION.SDK_INT};
                log.a("Wi-Fi connectivity scans paused=" + logArgs[0] + " reason=" + logArgs[1] + " api=" + logArgs[2]);
                return pass;

            default:
                String locale = (String) anchor;
                Collection connectors = (Collection) extraB;
                EvChargingPower power = (EvChargingPower) extraA;
                BodyBuilder builder = (BodyBuilder) arg;
                builder.getClass();
                // Fields 0, 1, 2, 6 and 8 are written first. Field 11 then repeats once per
                // distinct connector code in ascending order, so codes 3, 1, 3 give 1 and then 3.
                builder.putEnum(0, 3);
                builder.putString(1, locale);
                builder.putInt(2, 2);
                builder.putString(6, locale);
                builder.putString(8, locale);
                ConnectorType.Companion.getClass();
                connectors.getClass();
                ArrayList<Integer> codes = new ArrayList<>(Collections2.collectionSizeOrDefault((Iterable<?>) connectors));
                for (ConnectorType t : (Iterable<ConnectorType>) connectors) codes.add(t.code);
                for (Number n : (List<Number>) Collections2.sorted(Collections2.toList(Collections2.toMutableSet(codes)))) {
                    builder.putInt(11, n.intValue());
                }
                // Power entries go to field code+12, so code 2 writes field 14. Connectors that
                // use reported power take dcWatts and the rest take 11000. Values are clamped to
                // the unsigned 32-bit range.
                if (power != null) {
                    for (ConnectorType t : (List<ConnectorType>) Collections2.sortedWith(Collections2.toList(Collections2.toMutableSet((Iterable<?>) connectors)), new PlugComparator(2))) {
                        long supplied = t.usesReportedPower ? power.dcWatts : 11000L;
                        builder.putUInt32(t.code + 12, MathUtils.clamp(supplied, 0L, 4294967295L));
                    }
                }
                return pass;
        }
    }
}
