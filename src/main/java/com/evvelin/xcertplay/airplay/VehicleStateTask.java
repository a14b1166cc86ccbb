/*
 * Turns readings from a shared vehicle-state cache into display-ready values, and hands out
 * timers, executors, handlers, probes and other small values through one Task whose taskId picks
 * what invoke returns. Task 19 runs buildVehicleState, which pulls battery, voltage, speed, body,
 * liftgate, window, charge, low-voltage, solar and climate samples from the reader's cache,
 * formats status texts that must fit in 28 characters, and packs everything into a Gauges object.
 * Flags on the vehicle-state config decide which parts are built: carAvailable gates the status
 * entries, volumeEnabled adds tile and volume data, and climateEnabled adds climate readings.
 * Tasks 16 and 17 share the CanSniffLogger monitor: one ends a sniff run and the other reads the
 * time of the latest activity.
 */
package com.evvelin.xcertplay.airplay;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evvelin.xcertplay.NamedThreadFactory;
import com.evvelin.xcertplay.airplay.vehiclestate.VehicleSettingsCatalog;
import com.evvelin.xcertplay.airplay.vehiclestate.ClimateReadings;
import com.evvelin.xcertplay.airplay.vehiclestate.Setting;
import com.evvelin.xcertplay.airplay.vehiclestate.Gauges;
import com.evvelin.xcertplay.fisker.FiskerCanNative;
import com.evvelin.xcertplay.fisker.BatteryState;
import com.evvelin.xcertplay.fisker.BitField;
import com.evvelin.xcertplay.fisker.Body;
import com.evvelin.xcertplay.fisker.CanSniffLogger;
import com.evvelin.xcertplay.fisker.ChargeState;
import com.evvelin.xcertplay.fisker.RangeInfo;
import com.evvelin.xcertplay.fisker.Climate;
import com.evvelin.xcertplay.fisker.FiskerCanReader;
import com.evvelin.xcertplay.fisker.FiskerDispatcher;
import com.evvelin.xcertplay.fisker.FiskerDisplay;
import com.evvelin.xcertplay.fisker.HeadUnitSound;
import com.evvelin.xcertplay.fisker.OpenWindow;
import com.evvelin.xcertplay.fisker.Side;
import com.evvelin.xcertplay.fisker.Signal;
import com.evvelin.xcertplay.fisker.SignalCatalog;
import com.evvelin.xcertplay.fisker.BodyDetail;
import com.evvelin.xcertplay.fisker.ThirdRowReadings;
import com.evvelin.xcertplay.fisker.VehicleStateMapper;
import com.evvelin.xcertplay.fisker.SeatPosition;
import com.evvelin.xcertplay.fisker.Timed;
import com.evvelin.xcertplay.fisker.VehicleStateCache;
import com.evvelin.xcertplay.fisker.LiftgateState2;
import com.evvelin.xcertplay.fisker.LowVoltageBattery;
import com.evvelin.xcertplay.fisker.PlugState;
import unnamed.EnumList;
import com.evvelin.xcertplay.fisker.Solar;
import com.evvelin.xcertplay.fisker.Speed;
import com.evvelin.xcertplay.fisker.Windows;
import com.evvelin.xcertplay.hud.BydCarPlayCallTool;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import unnamed.Unit;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;
import unnamed.Collections2;
import unnamed.EnumValues;
import unnamed.StringsKt;
import unnamed.DispatchAdapter;
import unnamed.ContentEquality;
import unnamed.EmptyIterable;
import unnamed.LogFormat;
import unnamed.EmptyMapping;
import unnamed.Pair3;
import unnamed.Task;
import unnamed.Unreachable;

/**
 * Each instance is a Task fixed to one behaviour by its taskId and holds no other state of its
 * own, so every value it produces comes from the static fields and system calls it reads.
 */
@SuppressWarnings("unchecked")
public final class VehicleStateTask implements Task {

    /**
     * Selects the branch in invoke. Ids 0 to 28 have their own cases, and any other value,
     * negative or larger, falls to the default case, which sleeps 3000 ms and then returns Unit.
     */
    public final int taskId;

    public VehicleStateTask(int i) {
        this.taskId = i;
    }

    /** invoke under the name CarPlayConfig, VehicleStateSession and TaskRunnable call it by. */
    public Object get() {
        return invoke();
    }

    /**
     * Builds a fresh snapshot on each call and keeps nothing between calls, because every value is
     * read again from the cache. Gauges receives, in order, the battery percent (held in rangeKm),
     * the voltage (held in odometerOut), the odometer from the speed sample, the unlocked and
     * trunk flags, the status-entry map, the climate readings and the combined tile map.
     */
    private final Object buildVehicleState() {
        List dataKeys = com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.allSections;
        // The singleton map used as the fallback wherever a section is switched off, so putAll and
        // the LinkedHashMap copies below always receive a map rather than null.
        EmptyMapping nullValue = EmptyMapping.INSTANCE;
        VehicleStateCache cache = com.evvelin.xcertplay.fisker.FiskerCanReader.cache;
        // carAvailable gates the whole status-entry section. When it is false, control goes
        // straight to the else branch, which only forwards the basic readings.
        boolean fiskerMode = com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.carAvailable;
        // Each cache.get pairs a sample holder with 60000L. A null result is carried through as a
        // null gauge value rather than treated as an error, which is why the percent and the
        // odometer are pulled out behind null checks.
        BatteryState batteryState = (BatteryState) cache.get(cache.batterySample, 60000L);
        Double batteryPercent = batteryState != null ? batteryState.percent : null;
        Double voltage = (Double) cache.get(cache.voltageSample, 60000L);
        Speed speed = (Speed) cache.get(cache.speedSample, 60000L);
        Double odometerKm = speed != null ? speed.odometerKm : null;
        Boolean unlockedFlag = null;
        // The lock and trunk flags are read only when carAvailable or volumeEnabled is set, and
        // otherwise both stay null. The gauge reports unlocked, so it holds the inverse of the
        // body's locked field.
        if (fiskerMode || com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.volumeEnabled) {
            Body bodyState = (Body) cache.get(cache.body, 60000L);
            if (bodyState != null) {
                unlockedFlag = !bodyState.locked;
            }
        }
        Boolean trunkFlag = null;
        if (fiskerMode || com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.volumeEnabled) {
            LiftgateState2 liftgate = (LiftgateState2) cache.get(cache.liftgate, 60000L);
            if (liftgate != null) {
                trunkFlag = liftgate.open;
            }
        }
        // These locals collect what the final Gauges and the map merges need. Every path through
        // the carAvailable branch assigns them, so they are set before use whichever path runs.
        Double rangeKm = null;
        Double odometerOut = null;
        EmptyMapping nullOut = null;
        boolean fiskerOut = false;
        Double odometerOut2 = null;
        Boolean unlockedOut = null;
        Boolean trunkOut = null;
        Map gaugesMap = null;
        if (fiskerMode) {
            boolean enabled = FiskerDisplay.rightHandDrive;
            // Insertion-ordered, so entries reach the caller in the order they are written: doors,
            // windows, alarm, liftgate, charging, low voltage, then solar. Each entry is added
            // only when its source reading is present.
            Map statusMap = new LinkedHashMap();
            Body body = (Body) cache.get(cache.body, 60000L);
            // Starts as "Open" and is overwritten only in the branches for a moving liftgate
            // further down, where it takes the label chosen there.
            String openLabel = "Open";
            if (body != null) {
                Timed liftTimed = cache.liftgate;
                // The door entry needs the body reading. Both branches copy the same basic
                // readings into the output locals, so later code sees them whichever branch ran.
                rangeKm = batteryPercent;
                odometerOut = voltage;
                LiftgateState2 liftgate2 = (LiftgateState2) cache.get(liftTimed, 60000L);
                int liftOpen;
                // The liftgate counts as open when its open flag is set or, while it is closed,
                // when its motion code is 1 to 4. Motion 0, motion 5 or above, or a missing
                // reading count as closed. For example, open=false with motion 3 gives liftOpen 1.
                if (liftgate2 != null) {
                    if (!liftgate2.open) {
                        int liftMotion = liftgate2.motion;
                        if (1 > liftMotion || liftMotion >= 5) {
                            liftOpen = 0;
                        } else {
                            liftOpen = 1;
                        }
                    } else {
                        liftOpen = 1;
                    }
                } else {
                    liftOpen = 0;
                }
                int allClosed;
                // allClosed needs both no open doors and a closed liftgate. It later picks the
                // "Closed" or "Open" state and the colour value.
                if (body.openDoors.isEmpty() && liftOpen == 0) {
                    allClosed = 1;
                } else {
                    allClosed = 0;
                }
                ArrayList openDoors = body.openDoors;
                nullOut = nullValue;
                int doorCount = Collections2.collectionSizeOrDefault(openDoors);
                ArrayList doorNames = new ArrayList(doorCount);
                int doorTotal = openDoors.size();
                fiskerOut = fiskerMode;
                int nextSize;
                int nextIndex;
                // Maps each open door to a display name, in the body's order. Any value outside
                // the four seat cases goes to Unreachable.noWhenBranchMatched, and if that
                // returns, the whole method returns null.
                for (int idx = 0; idx < doorTotal; idx = nextIndex, doorTotal = nextSize) {
                    Object doorObj = openDoors.get(idx);
                    idx++;
                    SeatPosition seat = (SeatPosition) doorObj;
                    nextSize = doorTotal;
                    nextIndex = idx;
                    String doorName;
                    switch (seat) {
                        case DRIVER:
                            doorName = "driver";
                            break;
                        case PASSENGER:
                            doorName = "passenger";
                            break;
                        case REAR_LEFT:
                            doorName = "rear left";
                            break;
                        case REAR_RIGHT:
                            doorName = "rear right";
                            break;
                        default:
                            Unreachable.noWhenBranchMatched();
                            return null;
                    }
                    doorNames.add(doorName);
                }
                // The trunk is appended after the doors, so an open driver door plus an open
                // liftgate gives ["driver", "trunk"].
                ArrayList openNames = Collections2.plus(doorNames, liftOpen != 0 ? Collections2.listOfOne("trunk") : EmptyIterable.INSTANCE);
                int liftOut;
                String doorsText;
                if (!openNames.isEmpty()) {
                    int doorCountOpen = openDoors.size();
                    // The long form lists every open item. The count form exists only when at
                    // least one door is open, so a trunk-only case offers just "Open: trunk".
                    String openLine = "Open: ".concat(Collections2.joinToString(openNames, ", ", null, null, null, 62));
                    String countLine;
                    if (doorCountOpen == 0) {
                        liftOut = liftOpen;
                        countLine = null;
                    } else {
                        String oneDoor = "1 door";
                        if (liftOpen != 0) {
                            liftOut = liftOpen;
                            // Count forms read like "1 door open" or "3 doors + trunk open", with
                            // the singular used only for exactly one door.
                            countLine = (doorCountOpen != 1 ? LogFormat.concat(doorCountOpen, " doors") : oneDoor).concat(" + trunk open");
                        } else {
                            liftOut = liftOpen;
                            countLine = (doorCountOpen != 1 ? LogFormat.concat(doorCountOpen, " doors") : oneDoor).concat(" open");
                        }
                    }
                    ArrayList candidates = Collections2.filterNotNull(new String[]{openLine, countLine});
                    int candSize = candidates.size();
                    int candIdx = 0;
                    Object candObj;
                    ArrayList candList;
                    // pick the first line that fits in 28 characters, else the last one
                    while (true) {
                        if (candIdx >= candSize) {
                            candList = candidates;
                            candObj = null;
                            break;
                        }
                        candObj = candidates.get(candIdx);
                        candIdx++;
                        int candLen = ((String) candObj).length();
                        candList = candidates;
                        if (candLen <= 28) {
                            break;
                        }
                        candidates = candList;
                    }
                    // If no candidate fit, candObj is null here and the last candidate is used.
                    // Example: all four doors and the trunk open make "Open: driver, passenger,
                    // rear left, rear right, trunk", far over the limit, so the 20-character "4
                    // doors + trunk open" is chosen.
                    doorsText = (String) candObj;
                    if (doorsText == null) {
                        doorsText = (String) Collections2.last(candList);
                    }
                } else {
                    liftOut = liftOpen;
                    doorsText = "All closed";
                }
                // The second text field is only ever "Closed" or "Open", while the first carries
                // the detail.
                String doorsState = allClosed != 0 ? "Closed" : "Open";
                ArrayList doorList = body.openDoors;
                boolean enabledCopy = FiskerDisplay.rightHandDrive;
                String doorSymbol;
                // With no open doors, the symbol depends only on the liftgate. Otherwise each door
                // becomes a positional id, and the set of ids picks the symbol through
                // doorSetSymbol.
                if (doorList.isEmpty()) {
                    doorSymbol = liftOut != 0 ? "car.side.rear.open" : "car";
                } else {
                    int symCount = Collections2.collectionSizeOrDefault(doorList);
                    ArrayList symIds = new ArrayList(symCount);
                    int symSize = doorList.size();
                    boolean enabledSym = enabledCopy;
                    int symIdx = 0;
                    while (symIdx < symSize) {
                        Object symObj = doorList.get(symIdx);
                        symIdx++;
                        SeatPosition seatPos = (SeatPosition) symObj;
                        ArrayList doorListCopy = doorList;
                        int symIdxCopy = symIdx;
                        int symId;
                        // Front ids follow the physical side rather than the seat role. With
                        // rightHandDrive the driver door gets 1 and the passenger door 0, the
                        // reverse of the left-hand case, while the rear doors are always 2 and 3.
                        // Duplicate ids collapse in the set.
                        switch (seatPos) {
                            case DRIVER:
                                if (enabledSym) {
                                    symId = 1;
                                    break;
                                }
                                symId = 0;
                                break;
                            case PASSENGER:
                                if (enabledSym) {
                                    symId = 0;
                                    break;
                                }
                                symId = 1;
                                break;
                            case REAR_LEFT:
                                symId = 2;
                                break;
                            case REAR_RIGHT:
                                symId = 3;
                                break;
                            default:
                                Unreachable.noWhenBranchMatched();
                                return null;
                        }
                        symIds.add(Integer.valueOf(symId));
                        symIdx = symIdxCopy;
                        doorList = doorListCopy;
                    }
                    Set symSet = Collections2.toSet(symIds);
                    VehicleSettingsCatalog catalog = VehicleSettingsCatalog.INSTANCE;
                    doorSymbol = VehicleSettingsCatalog.doorSetSymbol(symSet);
                }
                // 4L when any door or the liftgate is open, and 0L when everything is closed. The
                // windows entry uses the same pair of values.
                long doorColor = allClosed == 0 ? 4L : 0L;
                statusMap.put("CoastPlayDoors", new com.evvelin.xcertplay.airplay.vehiclestate.Live(doorsText, doorsState, doorSymbol, doorColor));
            } else {
                nullOut = nullValue;
                fiskerOut = fiskerMode;
                rangeKm = batteryPercent;
                odometerOut = voltage;
            }
            boolean enabledTail = FiskerDisplay.rightHandDrive;
            BodyDetail bodyDetail = (BodyDetail) cache.get(cache.bodySignalState.reading4, 60000L);
            Integer sunroofPercent;
            if (bodyDetail != null) {
                sunroofPercent = bodyDetail.sunroofPercent;
            } else {
                sunroofPercent = null;
            }
            // The sunroof entry is chosen in order of preference: a detail percent of 1 or more,
            // then the detail reading's tilted flag, then the body's sunroofOpen flag. The body
            // flag is checked only when the detail reading gives no percent, so a detail percent
            // of 0 overrides body.sunroofOpen.
            OpenWindow sunroof;
            // The Integer is compared against 1.0 after widening, so 0 means closed and any
            // positive percent counts as open.
            if (sunroofPercent != null && sunroofPercent.intValue() >= 1.0) {
                int sunroofInt = sunroofPercent;
                odometerOut2 = odometerKm;
                Double sunroofDouble = (double) sunroofInt;
                sunroof = new OpenWindow("sunroof", sunroofDouble, null, 4);
            } else {
                odometerOut2 = odometerKm;
                if (bodyDetail != null && bodyDetail.sunroofTilted) {
                    sunroof = new OpenWindow("sunroof", null, null, 4);
                } else if (sunroofPercent == null && body != null && body.sunroofOpen) {
                    sunroof = new OpenWindow("sunroof", null, null, 4);
                } else {
                    sunroof = null;
                }
            }
            // Without a per-window reading, the code falls back to the body's open-window count.
            // If the body and detail readings are also missing, windowList stays null and no
            // windows entry is written.
            Windows windows = (Windows) cache.get(cache.bodySignalState.reading6, 60000L);
            ArrayList windowList;
            if (windows == null) {
                if (body == null && bodyDetail == null) {
                    unlockedOut = unlockedFlag;
                    trunkOut = trunkFlag;
                    windowList = null;
                } else {
                    int windowCount;
                    if (body != null) {
                        windowCount = body.openWindows;
                    } else {
                        windowCount = 0;
                    }
                    // The fallback knows only how many windows are open, so each one gets an
                    // unnamed entry with a null percent. An empty name later disables the "Open:
                    // ..." lines and leaves only the count forms.
                    ArrayList placeholders = new ArrayList(windowCount);
                    for (int i = 0; i < windowCount; i++) {
                        placeholders.add(new OpenWindow("", null, null, 12));
                    }
                    windowList = Collections2.plus(placeholders, Collections2.listOfNotNull(sunroof));
                    unlockedOut = unlockedFlag;
                    trunkOut = trunkFlag;
                }
            } else {
                ThirdRowReadings thirdRow = (ThirdRowReadings) cache.get(cache.bodySignalState.reading7, 60000L);
                // The left front window belongs to the passenger in right-hand drive and to the
                // driver otherwise. The pair is reversed in right-hand drive, so the driver window
                // always comes first. Example with rightHandDrive: [passenger LEFT, driver RIGHT]
                // becomes [driver RIGHT, passenger LEFT].
                String frontSeat = enabledTail ? "passenger" : "driver";
                Double frontLeftPct = windows.frontLeft;
                boolean enabledWin = enabledTail;
                Side leftSide = Side.LEFT;
                OpenWindow sunroofCopy = sunroof;
                OpenWindow frontLeft = new OpenWindow(frontSeat, frontLeftPct, leftSide, 8);
                String rightSeat = enabledWin ? "driver" : "passenger";
                unlockedOut = unlockedFlag;
                OpenWindow[] frontPair = new OpenWindow[2];
                frontPair[0] = frontLeft;
                Double frontRightPct = windows.frontRight;
                trunkOut = trunkFlag;
                Side rightSide = Side.RIGHT;
                frontPair[1] = new OpenWindow(rightSeat, frontRightPct, rightSide, 8);
                List frontList = Collections2.listOfAll(frontPair);
                List frontOrdered = enabledWin ? Collections2.reversed(frontList) : frontList;
                Double rearLeftPct = windows.rearLeft;
                OpenWindow rearLeft = new OpenWindow("rear left", rearLeftPct, leftSide, 8);
                Double rearRightPct = windows.rearRight;
                OpenWindow rearRight = new OpenWindow("rear right", rearRightPct, rightSide, 8);
                // Third-row and tailgate entries are always built, with null percents when the
                // third-row reading is missing. The filter below drops them in that case.
                Double thirdLeftPct = thirdRow != null ? thirdRow.left : null;
                OpenWindow thirdLeft = new OpenWindow("3rd row L", thirdLeftPct, leftSide, 8);
                Double thirdRightPct = thirdRow != null ? thirdRow.right : null;
                OpenWindow thirdRight = new OpenWindow("3rd row R", thirdRightPct, rightSide, 8);
                Double tailgatePct = thirdRow != null ? thirdRow.tailgate : null;
                ArrayList allWindows = Collections2.plus(frontOrdered,
                        Collections2.listOfAll(new OpenWindow[]{rearLeft, rearRight, thirdLeft, thirdRight,
                        new OpenWindow("tailgate", tailgatePct, null, 12)}));
                ArrayList openWindows = new ArrayList();
                int allSize = allWindows.size();
                int allIdx = 0;
                // Keeps only entries whose percent is 1 or more, so a null percent or a value
                // below 1 counts as closed. The sunroof is added after this filter, because its
                // entry may carry a null percent and must still show.
                while (allIdx < allSize) {
                    Object winObj = allWindows.get(allIdx);
                    allIdx++;
                    Double winPct = ((OpenWindow) winObj).percent;
                    if (winPct != null && winPct >= 1.0) {
                        openWindows.add(winObj);
                    }
                }
                windowList = Collections2.plus(openWindows, Collections2.listOfNotNull(sunroofCopy));
            }
            if (windowList != null) {
                String windowsText;
                if (!windowList.isEmpty()) {
                    // allNamed is 1 only when every entry has a non-empty name. It becomes 0 as
                    // soon as any fallback placeholder is present.
                    int allNamed;
                    l4: {
                        if (!windowList.isEmpty()) {
                            int size = windowList.size();
                            int idx2 = 0;
                            while (idx2 < size) {
                                Object winObj = windowList.get(idx2);
                                idx2++;
                                if (((OpenWindow) winObj).name.length() <= 0) {
                                    allNamed = 0;
                                    break l4;
                                }
                            }
                        }
                        allNamed = 1;
                    }
                    // Counts the entries without the roof flag. The library call throws only if
                    // the count passes Integer.MAX_VALUE.
                    int openCount;
                    if (windowList.isEmpty()) {
                        openCount = 0;
                    } else {
                        int size = windowList.size();
                        openCount = 0;
                        int idx3 = 0;
                        while (idx3 < size) {
                            Object winObj = windowList.get(idx3);
                            idx3++;
                            if (!((OpenWindow) winObj).roof && ++openCount < 0) {
                                Collections2.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // hasRoof is 1 when at least one entry has the roof flag. It switches the
                    // count form to the " + sunroof open" ending.
                    int hasRoof;
                    l5: {
                        l6: {
                            if (!windowList.isEmpty()) {
                                int size = windowList.size();
                                int idx4 = 0;
                                Object winObj;
                                do {
                                    if (idx4 >= size) {
                                        break l6;
                                    }
                                    winObj = windowList.get(idx4);
                                    idx4++;
                                } while (!((OpenWindow) winObj).roof);
                                hasRoof = 1;
                                break l5;
                            }
                        }
                        hasRoof = 0;
                    }
                    // Candidate texts, most detailed first: a single named window with its rounded
                    // percent, then the named list, then the count form, and finally a plain "N
                    // open". Because that last line is always added, the fallback after the scan
                    // always has a value. Example: only the driver window at 37.6 gives "Open:
                    // driver 38 %".
                    ArrayList windowLines = new ArrayList();
                    if (allNamed != 0 && windowList.size() == 1) {
                        Number winPercent = ((OpenWindow) windowList.get(0)).percent;
                        if (winPercent != null) {
                            double winDouble = winPercent.doubleValue();
                            windowLines.add(LogFormat.startBuilder("Open: ", ((OpenWindow) windowList.get(0)).name, " ",
                                    Math.round(winDouble)).append(" %").toString());
                        }
                    }
                    if (allNamed != 0) {
                        // Each entry's text comes from the transform object passed to
                        // joinToString, not from the name field alone.
                        windowLines.add("Open: "
                                .concat(Collections2.joinToString(windowList, ", ", null, null, new FiskerDispatcher(3), 30)));
                    }
                    if (openCount > 0) {
                        String oneWindow = "1 window";
                        // The singular is used only for exactly one non-roof window, as in "1
                        // window open" versus "3 windows + sunroof open".
                        windowLines.add(hasRoof != 0 ? (openCount != 1 ? LogFormat.concat(openCount, " windows") : oneWindow).concat(" + sunroof open")
                                : (openCount != 1 ? LogFormat.concat(openCount, " windows") : oneWindow).concat(" open"));
                    }
                    windowLines.add(windowList.size() + " open");
                    int linesSize = windowLines.size();
                    int lineIdx = 0;
                    Object lineObj;
                    // When every named or count form is too long, the scan ends with null and the
                    // short "N open" line added last is used.
                    do {
                        if (lineIdx >= linesSize) {
                            lineObj = null;
                            break;
                        }
                        lineObj = windowLines.get(lineIdx);
                        lineIdx++;
                    } while (((String) lineObj).length() > 28);
                    String shortLine = (String) lineObj;
                    windowsText = shortLine == null ? (String) Collections2.last(windowLines) : shortLine;
                } else {
                    windowsText = "All closed";
                }
                // The state field counts every entry, roof ones included, so two windows and the
                // sunroof give "3 open".
                String windowsState = windowList.isEmpty() ? "Closed" : LogFormat.concat(windowList.size(), " open");
                boolean enabledWin2 = FiskerDisplay.rightHandDrive;
                // Despite its name, this list collects the non-roof entries, which decide the side
                // of the warning symbol.
                ArrayList closedCandidates = new ArrayList();
                int candSize2 = windowList.size();
                int candIdx2 = 0;
                while (candIdx2 < candSize2) {
                    Object winObj = windowList.get(candIdx2);
                    candIdx2++;
                    if (!((OpenWindow) winObj).roof) {
                        closedCandidates.add(winObj);
                    }
                }
                String windowSymbol;
                // With no non-roof entries, an empty list gets the plain window symbol on the side
                // chosen by rightHandDrive. A list holding only roof entries gets
                // "window.ceiling".
                if (closedCandidates.isEmpty()) {
                    if (windowList.isEmpty()) {
                        VehicleSettingsCatalog catalog2 = VehicleSettingsCatalog.INSTANCE;
                        windowSymbol = enabledWin2 ? "car.window.right" : "car.window.left";
                    } else {
                        windowSymbol = "window.ceiling";
                    }
                } else {
                    int sideCount = Collections2.collectionSizeOrDefault(closedCandidates);
                    ArrayList sides = new ArrayList(sideCount);
                    int sidesSize = closedCandidates.size();
                    int sideIdx = 0;
                    while (sideIdx < sidesSize) {
                        Object sideObj = closedCandidates.get(sideIdx);
                        sideIdx++;
                        sides.add(((OpenWindow) sideObj).side);
                    }
                    // A set holding only LEFT gives the left warning symbol, and one holding only
                    // RIGHT gives the right one. Any mix, or a null side, gives the left symbol
                    // normally and the right symbol with rightHandDrive.
                    Set sideSet = Collections2.toSet(sides);
                    windowSymbol = sideSet.equals(Collections2.setOf(Side.LEFT))
                            || !sideSet.equals(Collections2.setOf(Side.RIGHT)) && !enabledWin2
                            ? "car.window.left.exclamationmark" : "car.window.right.exclamationmark";
                }
                long windowColor = !windowList.isEmpty() ? 4L : 0L;
                statusMap.put("CoastPlayWindows", new com.evvelin.xcertplay.airplay.vehiclestate.Live(windowsText, windowsState, windowSymbol, windowColor));
            }
            if (body != null) {
                // Alarm codes map 0 to "Off", 1 to "Partly set", 2 to "Set", and any other code to
                // "Unknown". This entry is a plain string, not a Live.
                int alarmState = body.alarm;
                statusMap.put("CoastPlayAlarm", alarmState != 0 ? alarmState != 1 ? alarmState != 2 ? "Unknown" : "Set" : "Partly set" : "Off");
            }
            LiftgateState2 liftgate3 = (LiftgateState2) cache.get(cache.liftgate, 60000L);
            // Motion codes 2, 3 and 4 give "Stopped", "Opening" and "Closing" whatever the open
            // flag says. Other codes fall back to "Open" or "Closed" from that flag.
            if (liftgate3 != null) {
                int liftMotion2 = liftgate3.motion;
                String liftLabel;
                if (liftMotion2 != 2) {
                    if (liftMotion2 != 3) {
                        if (liftMotion2 != 4) {
                            if (!liftgate3.open) {
                                liftLabel = "Closed";
                            } else {
                                liftLabel = openLabel;
                            }
                        } else {
                            openLabel = "Closing";
                            liftLabel = openLabel;
                        }
                    } else {
                        openLabel = "Opening";
                        liftLabel = openLabel;
                    }
                } else {
                    openLabel = "Stopped";
                    liftLabel = openLabel;
                }
                statusMap.put("CoastPlayLiftgate", liftLabel);
            }
            // The unit preference is read once, so every distance text below uses the same
            // setting.
            boolean tailFlag = FiskerDisplay.useImperial();
            PlugState plug = (PlugState) cache.get(cache.plugSample, 60000L);
            String plugLabel = "Not plugged in";
            String chargeLine;
            // A missing plug reading writes no charging entry, and a reading with neither AC nor
            // DC set gives "Not plugged in". DC wins when both flags are set.
            if (plug == null) {
                chargeLine = null;
            } else if (!plug.ac && !plug.dc) {
                chargeLine = "Not plugged in";
            } else {
                String plugKind;
                if (plug.dc) {
                    plugKind = "DC";
                } else {
                    plugKind = "AC";
                }
                ChargeState charge = (ChargeState) cache.get(cache.chargeSample, 60000L);
                String chargeText;
                if (charge != null && charge.isCharging()) {
                    // Power is shown as a magnitude, so the sign of powerKw never reaches the
                    // text. At 100 kW or more it is rounded to a whole number, and below that it
                    // gets one decimal in US format. Below 0.1 kW the text becomes "AC charging"
                    // or "DC charging". Example: -11.04 gives "AC 11.0 kW".
                    double absPower = Math.abs(charge.powerKw);
                    String powerText = absPower >= 100.0 ? String.valueOf(Math.round(absPower))
                            : String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(absPower)}, 1));
                    if (absPower >= 0.1) {
                        chargeText = LogFormat.concat(plugKind, " ", powerText, " kW");
                    } else {
                        chargeText = plugKind.concat(" charging");
                    }
                    ArrayList chargeLines = new ArrayList();
                    // Time left comes from the DC or AC time sample that matches the plug. Values
                    // of 60 or more split into hours and minutes, so 85 gives "1 h 25 min", and
                    // zero or missing values add nothing. This group holds a long variant and a
                    // short variant.
                    Integer minutesLeft = (Integer) cache.get(plug.dc ? cache.dcChargeTimeSample : cache.chargeTimeSample, 60000L);
                    if (minutesLeft != null && minutesLeft.intValue() > 0) {
                        String timeText;
                        if (minutesLeft.intValue() >= 60) {
                            timeText = minutesLeft.intValue() / 60 + " h " + minutesLeft.intValue() % 60 + " min";
                        } else {
                            timeText = minutesLeft + " min";
                        }
                        chargeLines.add(Collections2.listOfAll(new String[]{timeText.concat(" left"), timeText}));
                    }
                    RangeInfo range = (RangeInfo) cache.get(cache.rangeInfoSample, 60000L);
                    // Range added and range per hour each form a one-variant group. The hourly
                    // rate is dropped below 1.0, and the power limit counts only when it is
                    // positive.
                    if (range != null) {
                        Number rangeA = range.added;
                        if (rangeA != null) {
                            chargeLines.add(Collections2.listOfOne("+".concat(FiskerDisplay.formatDistance(rangeA.intValue(), tailFlag))));
                        }
                        Number rangeB = range.perHour;
                        if (rangeB != null) {
                            if (!(rangeB.doubleValue() >= 1.0)) {
                                rangeB = null;
                            }
                            if (rangeB != null) {
                                chargeLines.add(Collections2.listOfOne(FiskerDisplay.formatDistance(rangeB.doubleValue(), tailFlag).concat("/h")));
                            }
                        }
                    }
                    Number limitKw = (Integer) cache.get(cache.integerReadingSample, 60000L);
                    if (limitKw != null) {
                        if (limitKw.intValue() <= 0) {
                            limitKw = null;
                        }
                        if (limitKw != null) {
                            chargeLines.add(Collections2.listOfOne("limit " + limitKw.intValue() + " kW"));
                        }
                    }
                    // append each extra detail while the line still fits in 28 characters
                    int linesCount = chargeLines.size();
                    int lineIdx2 = 0;
                    while (lineIdx2 < linesCount) {
                        Object lineObj2 = chargeLines.get(lineIdx2);
                        lineIdx2++;
                        Iterable group = (List) lineObj2;
                        int groupCount = Collections2.collectionSizeOrDefault(group);
                        ArrayList groupLines = new ArrayList(groupCount);
                        for (String part : (Iterable<String>) group) {
                            groupLines.add(new StringBuilder(chargeText).append(" · ").append(part).toString());
                        }
                        int groupSize = groupLines.size();
                        int groupIdx = 0;
                        Object groupObj;
                        do {
                            if (groupIdx >= groupSize) {
                                groupObj = null;
                                break;
                            }
                            groupObj = groupLines.get(groupIdx);
                            groupIdx++;
                        } while (((String) groupObj).length() > 28);
                        // Groups are tried in order, and each success grows chargeText, so later
                        // groups must fit on top of the earlier ones. A group with no fitting
                        // variant is skipped. Example: "AC 11.0 kW · 1 h 25 min left" is exactly
                        // 28 characters, so it is kept, and every later group then makes the text
                        // too long.
                        String groupShort = (String) groupObj;
                        if (groupShort != null) {
                            chargeText = groupShort;
                        }
                    }
                } else {
                    chargeText = plugKind.concat(" plugged in, not charging");
                }
                chargeLine = chargeText;
            }
            if (chargeLine != null) {
                // The short status comes from a fresh read of the plug and charge samples. Power
                // is rounded to whole kW, and below 1 kW the text is plain "Charging". If this
                // read finds no plug reading, the long line is reused as the short one.
                PlugState plug2 = (PlugState) cache.get(cache.plugSample, 60000L);
                String chargeStatus = plugLabel;
                if (plug2 == null) {
                    chargeStatus = null;
                } else if (plug2.ac || plug2.dc) {
                    ChargeState charge2 = (ChargeState) cache.get(cache.chargeSample, 60000L);
                    if (charge2 != null && charge2.isCharging()) {
                        long roundedPower = Math.round(Math.abs(charge2.powerKw));
                        if (roundedPower >= 1L) {
                            chargeStatus = LogFormat.wrapNumber(roundedPower, "Charging · ", " kW");
                        } else {
                            chargeStatus = "Charging";
                        }
                    } else if (plug2.dc) {
                        chargeStatus = "DC plugged in";
                    } else {
                        chargeStatus = "AC plugged in";
                    }
                }
                String chargeShort = chargeStatus == null ? chargeLine : chargeStatus;
                // Unlike the door and window entries, this Live uses the constructor that takes 12
                // and 0L first, followed by the long and short texts.
                statusMap.put("CoastPlayCharging", new com.evvelin.xcertplay.airplay.vehiclestate.Live(12, 0L, chargeLine, chargeShort));
            }
            // Voltage prints with one decimal and the battery percent is rounded, joined by " · ",
            // so 12.46 and 81.6 give "12.5 V · 82 %". When both readings are missing, the joined
            // text is empty and the entry is left out.
            Number voltageNum = (Double) cache.get(cache.lowVoltageSample, 60000L);
            String voltageText;
            if (voltageNum != null) {
                Object[] voltArgs = new Object[1];
                double voltDouble = voltageNum.doubleValue();
                Locale locale = Locale.US;
                voltArgs[0] = voltDouble;
                voltageText = String.format(locale, "%.1f V", Arrays.copyOf(voltArgs, 1));
            } else {
                voltageText = null;
            }
            LowVoltageBattery lowVolt = (LowVoltageBattery) cache.get(cache.lowVoltageBatterySample, 60000L);
            Number lowPercent;
            String lowPercentText;
            if (lowVolt != null && (lowPercent = lowVolt.percent) != null) {
                lowPercentText = Math.round(lowPercent.doubleValue()) + " %";
            } else {
                lowPercentText = null;
            }
            String lowVoltText = Collections2.joinToString(Collections2.filterNotNull(new String[]{voltageText, lowPercentText}), " · ", null, null, null, 62);
            if (lowVoltText.length() == 0) {
                lowVoltText = null;
            }
            if (lowVoltText != null) {
                statusMap.put("CoastPlay.Status.LowVoltage", lowVoltText);
            }
            Solar solar = (Solar) cache.get(cache.solarSample, 60000L);
            String solarText;
            if (solar != null) {
                Number solarTotal = solar.yearWh;
                String yearText;
                if (solarTotal != null) {
                    // intValue truncates before the division, so 4321 Wh gives 4.321 and "4.3 kWh
                    // this year". 9.95 is where one decimal would start printing "10.0", so from
                    // there the total is rounded to whole kWh; for example, 12500 Wh gives "13 kWh
                    // this year".
                    double totalKwh = solarTotal.intValue() / 1000.0;
                    yearText = (totalKwh < 9.95
                            ? String.format(Locale.US, "%.1f kWh", Arrays.copyOf(new Object[]{Double.valueOf(totalKwh)}, 1))
                            : Math.round(totalKwh) + " kWh").concat(" this year");
                } else {
                    yearText = null;
                }
                Number solarPower = solar.powerW;
                // Power prints as whole watts after intValue truncation. Either part may be
                // missing, and with both missing the empty text leaves the solar entry out.
                solarText = Collections2.joinToString(Collections2.filterNotNull(new String[]{solarPower != null ? LogFormat.concat(solarPower.intValue(), " W") : null, yearText}), " · ", null,
                        null, null, 62);
                if (solarText.length() == 0) {
                    solarText = null;
                }
            } else {
                solarText = null;
            }
            if (solarText != null) {
                statusMap.put("CoastPlay.Status.Solar", solarText);
            }
            gaugesMap = statusMap;
        } else {
            // Without carAvailable no status entries are built, and gaugesMap gets the shared
            // fallback map instead of null.
            nullOut = nullValue;
            fiskerOut = fiskerMode;
            rangeKm = batteryPercent;
            odometerOut = voltage;
            odometerOut2 = odometerKm;
            unlockedOut = unlockedFlag;
            trunkOut = trunkFlag;
            gaugesMap = nullValue;
        }
        // Tiles come from VehicleStateMapper when carAvailable or volumeEnabled is set. Otherwise
        // the fallback map is used, so the merge below still has a map to copy.
        Map baseMap = !fiskerOut && !com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.volumeEnabled ? nullOut : VehicleStateMapper.tiles(cache);
        Map extraMap;
        if (com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.volumeEnabled) {
            HeadUnitSound sound = HeadUnitSound.INSTANCE;
            ConcurrentHashMap volumes = HeadUnitSound.volumeCache;
            // Copies the concurrent volume cache into a plain HashMap, so the merge works from one
            // copy taken at this point rather than from the live map.
            extraMap = new HashMap(volumes);
        } else {
            extraMap = nullOut;
        }
        // Merge order decides conflicts. Volume entries replace tile entries with the same key,
        // and the charging battery tile added next replaces both. The LinkedHashMap keeps the tile
        // order first.
        AbstractMap merged = new LinkedHashMap(baseMap);
        merged.putAll(extraMap);
        boolean enabledLast = FiskerDisplay.rightHandDrive;
        String cacheKey = com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.overrideName;
        // The battery tile is built from the current elapsedRealtime, the override name and the
        // unit setting. A null result leaves it out of the combined map.
        com.evvelin.xcertplay.airplay.vehiclestate.Live chargingBattery = FiskerDisplay.chargingBatteryTile(SystemClock.elapsedRealtime(),
                cacheKey, FiskerDisplay.useImperial());
        Map batteryMap;
        if (chargingBattery != null) {
            batteryMap = Collections.singletonMap("CoastPlay.Charging.Battery", chargingBattery);
            batteryMap.getClass();
        } else {
            batteryMap = nullOut;
        }
        LinkedHashMap combined = new LinkedHashMap(merged);
        combined.putAll(batteryMap);
        ClimateReadings climate;
        l9: {
            // Climate reads pass 4000L, instead of the 60000L used by the status reads above.
            if (com.evvelin.xcertplay.airplay.vehiclestate.CarPlayConfig.climateEnabled) {
                SignalCatalog commands = SignalCatalog.INSTANCE;
                Climate climateState = (Climate) cache.get(cache.climateSample, 4000L);
                // Holds one value per SeatPosition, in enum order, each read through that seat's
                // holder in mapSample. A missing value is added as null, so the list always keeps
                // one slot per seat position.
                EnumValues traitKeys = new EnumList(SeatPosition.values());
                int traitCount = Collections2.collectionSizeOrDefault(traitKeys);
                ArrayList traitValues = new ArrayList(traitCount);
                for (SeatPosition trait : (Iterable<SeatPosition>) traitKeys) {
                    Integer traitValue = (Integer) cache.get((Timed) cache.mapSample.get(trait), 4000L);
                    traitValues.add(traitValue != null ? Long.valueOf(traitValue.intValue()) : null);
                }
                Boolean fanFlag = (Boolean) cache.get(cache.rearDefrostSample, 4000L);
                Boolean frontFlag = (Boolean) cache.get(cache.steeringHeatSample, 4000L);
                // no climate snapshot when nothing at all has been received
                l10: {
                    // Any non-null seat value jumps out of this block to build the readings, even
                    // when the climate sample itself is missing. Only when the climate sample,
                    // every seat value and both flags are null does climate stay null.
                    if (climateState == null) {
                        if (!traitValues.isEmpty()) {
                            int size = traitValues.size();
                            int idx5 = 0;
                            while (idx5 < size) {
                                Object traitObj = traitValues.get(idx5);
                                idx5++;
                                if ((Long) traitObj != null) {
                                    break l10;
                                }
                            }
                        }
                        if (fanFlag == null && frontFlag == null) {
                            climate = null;
                            break l9;
                        }
                    }
                }
                // Every field derived from the climate sample becomes null when that sample is
                // missing, while the seat list and the two flags are still passed on. The first
                // boolean is fanLevel > 0, and syncOn is true only for mode 5.
                Boolean acOn = climateState != null ? Boolean.valueOf(climateState.fanLevel > 0) : null;
                Boolean hvacOn = climateState != null ? Boolean.valueOf(climateState.on) : null;
                Boolean autoOn = climateState != null ? Boolean.valueOf(climateState.auto) : null;
                Long fanLevel = climateState != null ? Long.valueOf(climateState.fanLevel) : null;
                Boolean recircOn = climateState != null ? Boolean.valueOf(climateState.recirculation) : null;
                Boolean maxDefrostOn = climateState != null ? Boolean.valueOf(climateState.maxDefrost) : null;
                Boolean zonesSynced = climateState != null ? Boolean.valueOf(climateState.zonesSynced) : null;
                Double driverTemp = climateState != null ? climateState.driverTemp : null;
                Double passengerTemp = climateState != null ? climateState.passengerTemp : null;
                Boolean syncOn = climateState != null ? Boolean.valueOf(climateState.mode == 5) : null;
                Long seatLevel;
                // Mode codes map to fixed values: 1 to 16, 2 to 20, 3 to 4, 4 to 6 and 5 to 2. Any
                // other mode gives null.
                if (climateState != null) {
                    int seatMode = climateState.mode;
                    Integer seatValue;
                    if (seatMode != 1) {
                        if (seatMode != 2) {
                            if (seatMode != 3) {
                                if (seatMode != 4) {
                                    if (seatMode != 5) {
                                        seatValue = null;
                                    } else {
                                        seatValue = 2;
                                    }
                                } else {
                                    seatValue = 6;
                                }
                            } else {
                                seatValue = 4;
                            }
                        } else {
                            seatValue = 20;
                        }
                    } else {
                        seatValue = 16;
                    }
                    if (seatValue != null) {
                        seatLevel = (long) seatValue.intValue();
                    } else {
                        seatLevel = null;
                    }
                } else {
                    seatLevel = null;
                }
                // The rear-defrost flag is the eleventh argument, the seat list the twelfth and
                // the steering-heat flag the thirteenth. Any change to the parameter order of
                // ClimateReadings must be matched here.
                climate = new ClimateReadings(acOn, hvacOn, autoOn, fanLevel, recircOn, maxDefrostOn, zonesSynced, driverTemp, passengerTemp, syncOn, fanFlag,
                        traitValues, frontFlag, seatLevel);
            } else {
                climate = null;
            }
        }
        // gaugesMap holds only the status entries, while combined holds the tiles, volumes and
        // battery tile, and the two stay separate inside Gauges.
        return new Gauges(rangeKm, odometerOut, odometerOut2, unlockedOut, trunkOut, gaugesMap, climate, combined);
    }

    // The task id selects which value this supplier produces.
    @Override
    public final Object invoke() {
        // Every branch runs inside one try, so checked exceptions, such as the
        // InterruptedException from the default sleep, leave through rethrow$ unchanged instead of
        // being wrapped.
        try {
            int taskKind = this.taskId;
            // Shared scratch values: flag is the true that case 11 returns, and i is the loop
            // index of case 2.
            boolean flag = true;
            int i = 0;
            switch (taskKind) {
                case 0:
                    // Cases 0, 1, 3, 4, 13, 15 and 26 each return a monotonic millisecond count
                    // from nanoTime. Its origin is arbitrary, so it suits only the measurement of
                    // intervals within this process.
                    return System.nanoTime() / 1000000L;
                case 1:
                    return System.nanoTime() / 1000000L;
                case 2:
                    {
                        // Collects the id of each tile definition into a set, so duplicate ids
                        // collapse.
                        ArrayList items = VehicleSettingsCatalog.tileDefinitions;
                    ArrayList list = new ArrayList(Collections2.collectionSizeOrDefault(items));
                    int size = items.size();
                    while (i < size) {
                        Object itemObj = items.get(i);
                        i++;
                        list.add(((Setting) itemObj).id);
                    }
                    return Collections2.toSet(list);
                }
                case 3:
                    return System.nanoTime() / 1000000L;
                case 4:
                    return System.nanoTime() / 1000000L;
                case 5:
                    // Cases 5 and 22 each create a new Handler on the main looper, so a caller
                    // that needs one handler must keep the instance it gets.
                    return new Handler(Looper.getMainLooper());
                case 6:
                    // elapsedRealtime keeps counting during deep sleep, unlike the cases based on
                    // nanoTime.
                    return SystemClock.elapsedRealtime();
                case 7:
                    {
                        String display = Build.DISPLAY;
                    // A null Build.DISPLAY becomes an empty string before the prefix test, so it
                    // yields false rather than throwing.
                    return StringsKt.startsWith(display == null ? "" : display, "EVP-", false);
                }
                case 8:
                    {
                        Object result;
                        try {
                            // Reads a debug system property through reflection on the hidden
                            // android.os.SystemProperties class. The result is true only when the
                            // value equals "1", and any reflection failure gives false.
                            result = ContentEquality.areEqual(Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                                    .invoke(null, "debug.carplayfisker.fake_can"), "1");
                        } catch (Throwable e) {
                            result = new FailureResult(e);
                        }
                        Boolean falseValue = Boolean.FALSE;
                        return (Boolean) (result instanceof FailureResult ? falseValue : result);
                    }
                case 9:
                    {
                        FiskerCanNative native1 = FiskerCanNative.INSTANCE;
                        Object result;
                        try {
                            // Loads the native library on each call. Any Throwable, a missing
                            // library included, turns into false instead of propagating.
                            System.loadLibrary("fisker_can");
                            result = Boolean.TRUE;
                        } catch (Throwable e) {
                            result = new FailureResult(e);
                        }
                        Boolean falseValue = Boolean.FALSE;
                        return (Boolean) (result instanceof FailureResult ? falseValue : result);
                    }
                case 10:
                    {
                        // Rebuilds each signal list as BitFields with the signal's start and
                        // length and a 0 third argument, keeping the catalog's keys.
                        Map traitMap = SignalCatalog.signals;
                    Map map = new LinkedHashMap(Collections2.mapCapacity(traitMap.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) traitMap.entrySet()) {
                        Object key = entry.getKey();
                        Iterable value = (List) entry.getValue();
                        ArrayList list = new ArrayList(Collections2.collectionSizeOrDefault(value));
                        for (Signal s2 : (Iterable<Signal>) value) {
                            list.add(new BitField(s2.start, s2.length, 0));
                        }
                        map.put(key, list);
                    }
                    // Four fixed lists under integer keys are added after the catalog copy.
                    // Because putAll runs last, a catalog entry with one of these keys is
                    // replaced, not merged.
                    Map keyMap = Collections2.mapOf(new Pair3[]{new Pair3(1320, Collections2.listOfAll(new BitField[]{new BitField(12,
                            3, 0), new BitField(25, 2, 0),
                            new BitField(27, 2, 0),
                            new BitField(33, 2, 0),
                            new BitField(36, 3, 0),
                            new BitField(42, 3, 0),
                            new BitField(47, 3, 0)})), new Pair3(1331, Collections2.listOfAll(new BitField[]{new BitField(1, 2, 0),
                            new BitField(3, 2, 0),
                            new BitField(5, 2, 0),
                            new BitField(7, 2, 0),
                            new BitField(11, 2, 0),
                            new BitField(13, 2, 0),
                            new BitField(16, 1, 0),
                            new BitField(17, 1, 0),
                            new BitField(18, 1, 0),
                            new BitField(19, 1, 0),
                            new BitField(26, 3, 0),
                            new BitField(29, 3, 0),
                            new BitField(34, 3, 0),
                            new BitField(37, 3, 0)})), new Pair3(82, Collections2.listOfAll(new BitField[]{new BitField(15, 8, 0),
                            new BitField(18, 2, 0)})), new Pair3(144, Collections2.listOfAll(new BitField[]{new BitField(11, 4, 0),
                            new BitField(50, 3, 0)}))});
                    AbstractMap combinedMap = new LinkedHashMap(map);
                    combinedMap.putAll(keyMap);
                    return combinedMap;
                }
                case 11:
                    {
                        VehicleStateCache cache = FiskerCanReader.cache;
                    // True only when the body holder yields a reading with 3000L as the second
                    // argument, a tighter value than the 60000L used by buildVehicleState.
                    return cache.get(cache.body, 3000L) == null ? false : flag;
                }
                    case 12:
                        // Wall-clock time, which can jump when the system clock is changed, unlike
                        // the monotonic cases.
                        return System.currentTimeMillis();
                case 13:
                    return System.nanoTime() / 1000000L;
                case 14:
                    // Each call creates a new one-thread scheduled pool, and nothing here shuts it
                    // down, so the caller owns its lifetime. Cases 21 and 23 follow the same rule.
                    return new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(18));
                case 15:
                    return System.nanoTime() / 1000000L;
                case 16:
                    {
                        CanSniffLogger sniffer = CanSniffLogger.INSTANCE;
                    Object result;
                    try {
                        // Runs the bus call with a task 17 supplier and an adapter bound to
                        // CanSniffLogger.sniffed(int, byte[]). A non-String result or any thrown
                        // Throwable becomes a FailureResult, whose text is then prefixed with
                        // "failed: ".
                        result = (String) CanSniffLogger.bus.invoke(new VehicleStateTask(17),
                                new DispatchAdapter(2, sniffer, CanSniffLogger.class, "sniffed", "sniffed(I[B)V", 0,
                                10));
                    } catch (Throwable e) {
                        result = new FailureResult(e);
                    }
                    Throwable failure = ResultUnwrap.failureOf(result);
                    String failText = (String) (failure != null ? "failed: " + failure : result);
                    // Holds the CanSniffLogger monitor, which case 17 also takes, to mark the run
                    // finished, log a message and call update. A null result skips only the log;
                    // sniffing is still cleared.
                    synchronized (CanSniffLogger.INSTANCE) {
                        CanSniffLogger.sniffing = false;
                        if (failText != null) {
                            CanSniffLogger.log("no look at the whole bus: ".concat(failText));
                        }
                        CanSniffLogger.update();
                    }
                    return Unit.INSTANCE;
                }
                case 17:
                    {
                        long max;
                    synchronized (CanSniffLogger.INSTANCE) {
                        // Returns the later of the last frame time and the last sniff time, both
                        // read under the monitor that case 16 holds while it clears sniffing.
                        max = Math.max(CanSniffLogger.lastFrameAt, CanSniffLogger.lastSniffAt);
                    }
                    return max;
                }
                case 18:
                    // Hands out the steering-heat sample holder itself, not a value read from it.
                    return FiskerCanReader.cache.steeringHeatSample;
                case 19:
                    // The vehicle-state snapshot built by buildVehicleState.
                    return buildVehicleState();
                case 20:
                    // Cases 20 and 24 both report the bus's isAvailable.
                    return FiskerCanReader.bus.isAvailable();
                case 21:
                    return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(24));
                case 22:
                    return new Handler(Looper.getMainLooper());
                case 23:
                    return Executors.newSingleThreadExecutor(new NamedThreadFactory(25));
                case 24:
                    return FiskerCanReader.bus.isAvailable();
                case 25:
                    return null;
                case 26:
                    return System.nanoTime() / 1000000L;
                case 27:
                    {
                        BydCarPlayCallTool tool = BydCarPlayCallTool.INSTANCE;
                    // Re-applies the call tool's current state, while case 28 only reads the
                    // INSTANCE field.
                    BydCarPlayCallTool.applyState(BydCarPlayCallTool.currentState());
                    return Unit.INSTANCE;
                }
                case 28:
                    {
                        BydCarPlayCallTool tool = BydCarPlayCallTool.INSTANCE;
                    return Unit.INSTANCE;
                }
                    default:
                        // Any id without a case blocks the calling thread for 3000 ms. An
                        // interrupt here surfaces as InterruptedException through rethrow$.
                        Thread.sleep(3000L);
                        return Unit.INSTANCE;
                }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchanged: the cast to T is unchecked and erased, so checked
     * exceptions get through without a throws clause on invoke. The RuntimeException return type
     * only lets callers write throw for flow analysis, since the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
