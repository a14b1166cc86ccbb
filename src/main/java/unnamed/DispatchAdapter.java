/*
 * Runs one of eighteen two-argument behaviours, chosen by the integer tag $arity fixed at
 * construction, on the receiver the base class holds in p. Each case casts p and both arguments to
 * the types it expects, so the tag and the receiver must agree. The cases cover a focus-change
 * handler, locked climate command dispatch, up/down stepping of numeric settings, logging and raw
 * reading of CAN frames, head-unit volume, balance and brightness, backlight, searching zip
 * archives for a byte string, throttled speed sampling, night mode and a shell call. State is
 * shared only through static fields of the receiver classes, and cases 1, 10 and 15 lock the
 * receiver while they touch it.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.media.AudioManager;

import com.evvelin.xcertplay.StatusListener;
import com.evvelin.xcertplay.adb.AdbClient;
import com.evvelin.xcertplay.airplay.vehiclestate.ClimateFeature;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleStateUtils;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeCategory;
import com.evvelin.xcertplay.airplay.vehiclestate.VolumeRange;
import com.evvelin.xcertplay.fisker.Backlight;
import com.evvelin.xcertplay.fisker.BacklightController;
import com.evvelin.xcertplay.fisker.CanSniffLogger;
import com.evvelin.xcertplay.fisker.CarPlaySettings;
import com.evvelin.xcertplay.fisker.ClimateCommands;
import com.evvelin.xcertplay.fisker.Climate;
import com.evvelin.xcertplay.fisker.DexScanner;
import com.evvelin.xcertplay.fisker.FiskerCanNative;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerCanTx;
import com.evvelin.xcertplay.fisker.FiskerFunctions;
import com.evvelin.xcertplay.fisker.VehicleStateCache;
import com.evvelin.xcertplay.fisker.HeadUnitSound;
import com.evvelin.xcertplay.fisker.SharedWorkers;
import com.evvelin.xcertplay.fisker.SpeedSource;
import com.evvelin.xcertplay.fisker.Timed;
import com.evvelin.xcertplay.fisker.UnusualIdStats;
import com.evvelin.xcertplay.media.DuckingLevel;
import com.evvelin.xcertplay.transport.SpeedSample;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Each instance acts as one fixed function, because the tag set by the constructor is final and is
 * read again on every call.
 */
public final class DispatchAdapter extends FunctionReferenceBase implements BinaryFunction {
    /**
     * Despite its name this is not an argument count: it selects the switch case in invoke. Values
     * 0 to 17 pick a case, and any other value reaches the default, which behaves like 17.
     */
    public final int $arity;

    /**
     * Binds to the shared ClimateCommands instance with tag 1, so invoke runs the climate branch.
     * That branch casts p to ClimateCommands, which keeps this receiver and this tag consistent.
     */
    public DispatchAdapter() {
        super(2, 0, ClimateCommands.class, ClimateCommands.instance, "send",
                "send(Lcom/evvelin/xcertplay/airplay/vehiclestate/VehicleState$ClimateControl;Ljava/lang/Object;)Z");
        this.$arity = 1;
    }

    /**
     * The receiver and tag are chosen together by the caller. If obj does not match the type the
     * tag's case casts p to, invoke fails with a ClassCastException.
     */
    public DispatchAdapter(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
        super(i, i2, cls, obj, str, str2);
        this.$arity = i3;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Wrapping every case lets checked exceptions, such as the IOException ZipFile can throw
        // in case 14, leave invoke unchanged through sneakyThrow.
        try {
            switch (this.$arity) {
                case 0: {
                    // Acts only when node.B is true and the a() result differs between the old and
                    // new state. Otherwise it returns c53.a with no side effects.
                    jo0 oldState = (jo0) p1;
                    jo0 newState = (jo0) p2;
                    po0 node = (po0) this.p;
                    if (node.B) {
                        boolean focused = newState.a();
                        if (focused != oldState.a()) {
                            // The listener is told about every change, both to true and to false,
                            // before the node itself is updated.
                            UnaryFunction focusListener = node.F;
                            if (focusListener != null) {
                                focusListener.a(Boolean.valueOf(focused));
                            }
                            if (focused) {
                                Launcher.launch(node.W0(), null, StartMode.UNDISPATCHED, new ay(node, null, 3), 1);
                                ScreenState holder = new ScreenState();
                                // Reads made by w5 are recorded into holder. A non-null holder
                                // aborts the rest of the branch, so neither the semantics nor G is
                                // updated on that call.
                                SnapshotObserver.observeReads(node, new w5(14, holder, node));
                                if (holder.value != null) {
                                    Logger.illegalState("Check failed.");
                                    return null;
                                }
                                so1 so1Var = node.H;
                                if (so1Var != null && so1Var.q1().B) {
                                    node.m1();
                                }
                            } else {
                                node.m1();
                            }
                            // Runs on both transitions, after the branch-specific work.
                            CommonFunctions.invalidateSemantics(node);
                            // G holds at most one vn0. On a true transition, any vn0 already held
                            // is first sent to l1 wrapped in wn0, then a new vn0 is sent and
                            // stored. On a false transition, the held one is wrapped and sent,
                            // then G is cleared.
                            hl1 interactionSource = node.E;
                            if (interactionSource != null) {
                                vn0 focusInteraction = node.G;
                                if (focused) {
                                    if (focusInteraction != null) {
                                        node.l1(interactionSource, new wn0(focusInteraction));
                                        node.G = null;
                                    }
                                    vn0 newInteraction = new vn0();
                                    node.l1(interactionSource, newInteraction);
                                    node.G = newInteraction;
                                } else if (focusInteraction != null) {
                                    node.l1(interactionSource, new wn0(focusInteraction));
                                    node.G = null;
                                }
                            }
                        }
                    }
                    return c53.a;
                }
                case 1: {
                    ClimateFeature control = (ClimateFeature) p1;
                    ClimateCommands climateCommands = (ClimateCommands) this.p;
                    boolean handled;
                    // Holding the ClimateCommands lock while the cache is read and the command is
                    // handled serialises concurrent commands. Each one sees cache state that no
                    // other command changes mid-call.
                    synchronized (climateCommands) {
                        VehicleStateCache store = FiskerCanReader.reader;
                        Object primaryResult;
                        try {
                            Timed frame = store.climateSample;
                            primaryResult = frame;
                            // A sample counts only when it exists and freshOrNull with a 4000 ms
                            // limit returns non-null. A stale or missing sample becomes null.
                            if (primaryResult == null || store.freshOrNull(frame, 4000L) == null) {
                                primaryResult = null;
                            }
                        } catch (Throwable e) {
                            primaryResult = new FailureResult(e);
                        }
                        // A read that threw is kept as a FailureResult and then mapped to null, so
                        // a failing cache read looks like an absent frame to handleCommand instead
                        // of aborting the command.
                        Timed primaryFrame = (Timed) (primaryResult instanceof FailureResult ? null : primaryResult);
                        Object secondaryResult;
                        try {
                            Timed frame = store.steeringHeatSample;
                            secondaryResult = frame;
                            if (secondaryResult == null || store.freshOrNull(frame, 4000L) == null) {
                                secondaryResult = null;
                            }
                        } catch (Throwable e) {
                            secondaryResult = new FailureResult(e);
                        }
                        Timed secondaryFrame = (Timed) (secondaryResult instanceof FailureResult ? null : secondaryResult);
                        // The reading and its timestamp come from the same primary frame, so the
                        // handler sees a value and its age together. Both are null when there is
                        // no fresh frame.
                        Climate reading = primaryFrame != null ? (Climate) primaryFrame.value : null;
                        long now = ((Number) FiskerCanTx.uptimeClock.b()).longValue();
                        Long frameTime = primaryFrame != null ? primaryFrame.atMillis : null;
                        handled = climateCommands.handleCommand(control, p2, reading, now, frameTime, secondaryFrame);
                    }
                    return handled;
                }
                case 2: {
                    // Cases 2 and 4 to 9 share this shape: p1 is the current value and p2 is true
                    // for one step up and false for one step down.
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    CarPlaySettings carPlaySettings = (CarPlaySettings) this.p;
                    int current = value.intValue();
                    carPlaySettings.getClass();
                    int adjusted = CarPlaySettings.adjustClimateValue(current, up, false);
                    // Only an upper cap of 300 is applied here. Whatever lower bound exists comes
                    // from adjustClimateValue.
                    if (adjusted > 300) {
                        adjusted = 300;
                    }
                    return Integer.valueOf(adjusted);
                }
                case 3:
                    ((StatusListener) this.p).onStatus(((Number) p1).intValue(), (String) p2);
                    return c53.a;
                case 4: {
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    ((DuckingLevel) this.p).getClass();
                    ArrayList steps = DuckingLevel.levels;
                    int current = value.intValue();
                    // A value not found in the list is treated as index 0. From there, stepping up
                    // gives the second level and stepping down gives the first.
                    int index = steps.indexOf(Integer.valueOf(current));
                    if (index < 0) {
                        index = 0;
                    }
                    // The index stays between 0 and the last index. With three levels and the
                    // current value at index 2, stepping up computes 3, clamps to 2 and returns
                    // the same level.
                    int target = MathUtils.clamp(up ? index + 1 : index - 1, 0, Collections2.lastIndex(steps));
                    return Integer.valueOf(((Number) steps.get(target)).intValue());
                }
                case 5: {
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    CarPlaySettings carPlaySettings = (CarPlaySettings) this.p;
                    int current = value.intValue();
                    carPlaySettings.getClass();
                    int adjusted = CarPlaySettings.adjustClimateValue(current, up, false);
                    if (adjusted > 300) {
                        adjusted = 300;
                    }
                    return Integer.valueOf(adjusted);
                }
                case 6: {
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    CarPlaySettings carPlaySettings = (CarPlaySettings) this.p;
                    int current = value.intValue();
                    carPlaySettings.getClass();
                    // Rounds and steps the level in a single call to quantizeClimateLevel.
                    return Integer.valueOf(CarPlaySettings.quantizeClimateLevel(current, up));
                }
                case 7: {
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    CarPlaySettings carPlaySettings = (CarPlaySettings) this.p;
                    int current = value.intValue();
                    carPlaySettings.getClass();
                    List<Integer> list = CarPlaySettings.delayOptionsSeconds;
                    int index = list.indexOf(Integer.valueOf(current));
                    // An exact match moves one position along the list and stops at either end.
                    if (index >= 0) {
                        return Integer.valueOf(((Number) list.get(MathUtils.clamp(index + (up ? 1 : -1), 0, list.size() - 1))).intValue());
                    }
                    // For an off-list value, stepping up takes the first entry in list order above
                    // it, or the last entry if none is above. Stepping down scans from the end for
                    // an entry below it, or returns 0. With options 5, 10, 30: 12 goes up to 30
                    // and down to 10, 40 goes up to 30, and 3 goes down to 0.
                    Integer next = null;
                    if (up) {
                        Iterator<Integer> it = list.iterator();
                        while (it.hasNext()) {
                            Integer candidate = it.next();
                            if (((Number) candidate).intValue() > current) {
                                next = candidate;
                                break;
                            }
                        }
                        if (next == null) {
                            return Integer.valueOf(((Number) Collections2.last(list)).intValue());
                        }
                    } else {
                        ListIterator<Integer> listIterator = list.listIterator(list.size());
                        while (listIterator.hasPrevious()) {
                            Integer candidate = listIterator.previous();
                            if (((Number) candidate).intValue() < current) {
                                next = candidate;
                                break;
                            }
                        }
                        if (next == null) {
                            return Integer.valueOf(0);
                        }
                    }
                    return Integer.valueOf(next.intValue());
                }
                case 8: {
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    ((CarPlaySettings) this.p).getClass();
                    int current = value.intValue();
                    // Steps of 5 up to 30, steps of 10 above.
                    int step = 10;
                    int level;
                    // Up uses a strict test and down an inclusive one, so 30 steps by 10 going up
                    // and by 5 going down. Up from 20 gives 5×5 = 25, up from 30 gives 4×10 = 40,
                    // down from 30 gives (29/5)×5 = 25, and down from 40 gives (39/10)×10 = 30.
                    if (up) {
                        if (current < 30) {
                            step = 5;
                        }
                        level = current / step + 1;
                    } else {
                        if (current <= 30) {
                            step = 5;
                        }
                        level = (current - 1) / step;
                    }
                    // Results stay between 1 and 99. Up from 95 computes 100 and returns 99, and
                    // down from 1 computes 0 and returns 1.
                    return Integer.valueOf(MathUtils.clamp(level * step, 1, 99));
                }
                case 9: {
                    Number value = (Number) p1;
                    boolean up = ((Boolean) p2).booleanValue();
                    CarPlaySettings carPlaySettings = (CarPlaySettings) this.p;
                    int current = value.intValue();
                    carPlaySettings.getClass();
                    // Quantizing before adding 25 moves an off-grid value onto the grid first, so
                    // one press starts from a grid point. The outer call keeps the result on the
                    // grid.
                    return Integer.valueOf(CarPlaySettings.quantizeTemperature(CarPlaySettings.quantizeTemperature(current) + (up ? 25 : -25)));
                }
                case 10: {
                    int frameId = ((Number) p1).intValue();
                    byte[] payload = (byte[]) p2;
                    // All sniff state is static on CanSniffLogger and changes only under its lock,
                    // because frames can arrive from more than one thread.
                    synchronized ((CanSniffLogger) this.p) {
                        long now = ((Number) CanSniffLogger.clock.b()).longValue();
                        // During the first window every id is only collected. The collected set is
                        // merged into usualIds and logged by the first frame after the window
                        // ends, and that frame is not itself added to the pending set.
                        if (now <= CanSniffLogger.ibusWindowEnd) {
                            CanSniffLogger.pendingIds.add(Integer.valueOf(frameId));
                        } else {
                            HashSet hashSet = CanSniffLogger.pendingIds;
                            if (!hashSet.isEmpty()) {
                                CanSniffLogger.usualIds.addAll(hashSet);
                                CanSniffLogger.logRateLimited("usual IBUS1 ids (" + hashSet.size() + " in 3000 ms): " + Collections2.joinToString(Collections2.sorted(hashSet), " ", null, null, new FiskerFunctions(2), 30));
                                hashSet.clear();
                            }
                            // During the second window, ids seen neither from the other sender nor
                            // in the usual set count as unusual. Frames after otherWindowEnd are
                            // ignored.
                            if (now <= CanSniffLogger.otherWindowEnd && !CanSniffLogger.otherSenderIds.contains(Integer.valueOf(frameId)) && !CanSniffLogger.usualIds.contains(Integer.valueOf(frameId))) {
                                LinkedHashMap linkedHashMap = CanSniffLogger.unusualIds;
                                UnusualIdStats stats = (UnusualIdStats) linkedHashMap.get(Integer.valueOf(frameId));
                                if (stats != null) {
                                    stats.count++;
                                } else {
                                    // The first sighting records its offset from ourFrameTime and
                                    // its hex payload. Later sightings only raise the count, so
                                    // the stored payload is always the first one seen.
                                    linkedHashMap.put(Integer.valueOf(frameId), new UnusualIdStats(now - CanSniffLogger.ourFrameTime, FiskerCanTx.toHex(payload)));
                                    // Only the first 20 distinct unusual ids are logged. Later
                                    // ones are still counted in the map.
                                    if (linkedHashMap.size() <= 20) {
                                        CanSniffLogger.logRateLimited(String.format("IBUS1 0x%03X %s not in the usual set%s", Arrays.copyOf(new Object[]{Integer.valueOf(frameId), FiskerCanTx.toHex(payload), CanSniffLogger.describeTiming(now)}, 3)));
                                    }
                                }
                            }
                        }
                    }
                    return c53.a;
                }
                case 11: {
                    Task deadline = (Task) p1;
                    BinaryFunction sink = (BinaryFunction) p2;
                    ((CanSniffLogger) this.p).getClass();
                    FiskerCanReader reader = FiskerCanReader.INSTANCE;
                    // Returns a text reason on failure and null after reading until the deadline,
                    // so callers can tell success from failure by null.
                    if (!reader.hasInterfaces()) {
                        return "no CAN interfaces";
                    }
                    FiskerCanNative canNative = FiskerCanNative.INSTANCE;
                    if (!(Boolean) FiskerCanNative.loaded.getValue()) {
                        return "native reader missing";
                    }
                    String iface = (String) FiskerCanReader.canInterfacePair(reader).first;
                    int fd = canNative.open(iface, new int[]{-1});
                    // A negative result from open carries the errno negated, so -19 is reported as
                    // errno=19.
                    if (fd < 0) {
                        return "open " + iface + " errno=" + -fd;
                    }
                    try {
                        byte[] buffer = new byte[8];
                        // The deadline task is evaluated again on each pass, so a deadline that
                        // moves is followed.
                        while (((Number) CanSniffLogger.clock.b()).longValue() <= ((Number) deadline.b()).longValue()) {
                            int read = FiskerCanNative.INSTANCE.read(fd, buffer);
                            // -11 is EAGAIN: nothing to read yet
                            if (read == -11) {
                                continue;
                            }
                            if (read < 0) {
                                return "read " + iface + " errno=" + -read;
                            }
                            // Low 11 bits hold the CAN id, the upper 16 bits the payload length.
                            sink.h(read & 0x7ff, Arrays.copyOf(buffer, read >>> 16));
                        }
                    } finally {
                        // Closes the descriptor on both the normal exit and the early return after
                        // a read error.
                        FiskerCanNative.INSTANCE.close(fd);
                    }
                    return null;
                }
                case 12: {
                    String key = (String) p1;
                    ((HeadUnitSound) this.p).getClass();
                    Double zero = 0.0;
                    VolumeCategory channel = null;
                    // Volume categories are matched by exact key. Keys that match no category fall
                    // through to the balance, brightness and centre-balance keys, and any other
                    // key returns false.
                    for (VolumeCategory candidate : VolumeCategory.values()) {
                        if (candidate.key.equals(key)) {
                            channel = candidate;
                            break;
                        }
                    }
                    boolean applied = false;
                    if (channel != null) {
                        Context context = HeadUnitSound.appContext;
                        if (context != null) {
                            Object systemService = context.getSystemService("audio");
                            AudioManager manager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
                            if (manager != null) {
                                VolumeRange range = VehicleStateUtils.rangeFor(channel);
                                if (p2 instanceof Number) {
                                    // Rounds to the nearest integer, then keeps the result inside
                                    // the category's range. With a range of 0 to 15, 7.6 becomes 8
                                    // and 20 becomes 15.
                                    int volume = MathUtils.clamp((int) Math.round(((Number) p2).doubleValue()), range.min, range.max);
                                    if (manager.isVolumeFixed()) {
                                        HeadUnitSound.log.a("Head unit: " + channel.label
                                                + " volume not set: this head unit's volume is fixed");
                                    } else {
                                        try {
                                            // Flag 0 asks Android to show no volume UI. applied
                                            // turns true only if this call does not throw.
                                            manager.setStreamVolume(channel.streamType, volume, 0);
                                            applied = true;
                                        } catch (SecurityException e) {
                                            HeadUnitSound.log.a(LogFormat.labelled(volume, "Head unit: ", channel.label, " volume ",
                                                    " refused by Android (Do Not Disturb?): ").append(e.getMessage()).toString());
                                        }
                                        // The volume is read back after every attempt, including a
                                        // refused one, so the log shows the level actually in
                                        // effect.
                                        HeadUnitSound.refreshVolumes(manager);
                                        Object current = HeadUnitSound.values.get(channel.key);
                                        HeadUnitSound.log.a(LogFormat.labelled(volume, "Head unit: ", channel.label, " volume ", " ")
                                                .append(applied ? "set" : "not set").append(", now ").append(current).toString());
                                    }
                                }
                            }
                        }
                    } else if (key.equals("CoastPlay.HeadUnit.Balance")) {
                        if (p2 instanceof Number) {
                            double balance = ((Number) p2).doubleValue();
                            // The raw balance is both stored and pushed. A non-numeric value
                            // changes nothing and returns false.
                            HeadUnitSound.values.put(key, balance);
                            HeadUnitSound.balance.m(balance);
                            applied = true;
                        }
                    } else if (key.equals("CoastPlay.HeadUnit.Brightness")) {
                        if (p2 instanceof Number) {
                            double brightness = ((Number) p2).doubleValue();
                            // The stored value is brightnessLevel times ten, while the listener
                            // gets the raw brightness.
                            HeadUnitSound.values.put(key, VehicleStateUtils.brightnessLevel(brightness) * 10.0);
                            HeadUnitSound.brightness.m(brightness);
                            applied = true;
                        }
                    } else if (key.equals("CoastPlay.HeadUnit.BalanceCenter")) {
                        // Resets the balance to 0.0 whatever p2 holds, and always reports success.
                        HeadUnitSound.values.put("CoastPlay.HeadUnit.Balance", zero);
                        HeadUnitSound.balance.m(zero);
                        applied = true;
                    }
                    return Boolean.valueOf(applied);
                }
                case 13: {
                    Context context = (Context) p1;
                    int level = ((Number) p2).intValue();
                    ((BacklightController) this.p).getClass();
                    // The level is mapped to an index and then to a table value, and Backlight
                    // applies that value. The result of apply is returned as is.
                    return Backlight.INSTANCE.apply(context,
                            VehicleStateUtils.brightnessValues[VehicleStateUtils.brightnessIndex(level)]);
                }
                case 14: {
                    List<File> files = (List<File>) p1;
                    String needle = (String) p2;
                    ((DexScanner) this.p).getClass();
                    // The needle is matched as its UTF-8 bytes.
                    byte[] bytes = needle.getBytes(Charsets.UTF_8);
                    boolean found = false;
                    for (File file : files) {
                        ZipFile zipFile = new ZipFile(file);
                        boolean matched = false;
                        try {
                            Enumeration enumeration = zipFile.entries();
                            // Only the entries the FiskerFunctions(17) filter keeps are searched.
                            SourceIterator entries = new SourceIterator(new FilteringSequence(new IteratorSequence(new SequenceSource(4, new fs(enumeration))), true, new FiskerFunctions(17)));
                            while (entries.hasNext()) {
                                InputStream inputStream = zipFile.getInputStream((ZipEntry) entries.next());
                                boolean contains;
                                try {
                                    // On an exception the stream is closed via closeFinally and
                                    // the exception is rethrown. On success it is closed before
                                    // the result is checked.
                                    contains = DexScanner.containsBytes(inputStream, bytes);
                                } catch (Throwable e) {
                                    Closeables.closeFinally(inputStream, e);
                                    throw e;
                                }
                                inputStream.close();
                                if (contains) {
                                    matched = true;
                                    break;
                                }
                            }
                        } catch (Throwable e) {
                            Closeables.closeFinally(zipFile, e);
                            throw e;
                        }
                        zipFile.close();
                        // The first match ends the search across all remaining entries and files.
                        // An empty file list returns false.
                        if (matched) {
                            found = true;
                            break;
                        }
                    }
                    return Boolean.valueOf(found);
                }
                case 15: {
                    double speed = ((Number) p1).doubleValue();
                    long time = ((Number) p2).longValue();
                    synchronized ((SpeedSource) this.p) {
                        long last = SpeedSource.lastTimestamp;
                        // Long.MIN_VALUE marks the case where nothing has been kept yet, so the
                        // first sample is always accepted. After that, samples less than 250 ms
                        // after the last kept one are dropped and do not move lastTimestamp. At
                        // 1000, 1200 and 1250 ms, the first and third are kept.
                        if (last == Long.MIN_VALUE || time - last >= 250L) {
                            SpeedSource.lastTimestamp = time;
                            ArrayList samples = SpeedSource.pendingSpeeds;
                            // The buffer holds at most 40 samples, and the oldest is dropped to
                            // make room.
                            if (samples.size() == 40) {
                                samples.remove(0);
                            }
                            // km/h to m/s
                            samples.add(new SpeedSample(time, speed / 3.6));
                        }
                    }
                    return c53.a;
                }
                case 16: {
                    Context context = (Context) p1;
                    boolean dark = ((Boolean) p2).booleanValue();
                    ((SharedWorkers) this.p).getClass();
                    boolean applied = false;
                    // 0 is PackageManager.PERMISSION_GRANTED. Without that permission, or without
                    // the service, nothing is changed and false is returned.
                    if (context.checkSelfPermission("android.permission.MODIFY_DAY_NIGHT_MODE") == 0) {
                        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
                        if (uiModeManager != null) {
                            // true maps to MODE_NIGHT_YES and false to MODE_NIGHT_NO.
                            uiModeManager.setNightMode(!dark ? UiModeManager.MODE_NIGHT_NO : UiModeManager.MODE_NIGHT_YES);
                            applied = true;
                        }
                    }
                    return Boolean.valueOf(applied);
                }
                case 17:
                    // The arguments are passed to shell in reverse order: p2 is the number and p1
                    // the command string.
                    return ((AdbClient) this.p).shell(((Number) p2).intValue(), (String) p1);
                default:
                    return ((AdbClient) this.p).shell(((Number) p2).intValue(), (String) p1);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast do nothing at run time, so the original throwable, checked or
        // not, leaves unchanged.
        throw (T) thrown;
    }
}
