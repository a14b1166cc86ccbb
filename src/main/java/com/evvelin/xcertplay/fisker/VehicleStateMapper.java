/*
 * Turns the latest VehicleStateCache samples into a map of tile keys to display values. Each
 * sample is read through valueIfFresh with an age limit, so a missing or stale reading leaves its
 * tiles out. Values are Doubles, Booleans, Integers, Strings or Live entries, and keys are
 * inserted in a fixed order. CAPABILITY_NAMES separately relates tile keys to capability names.
 */
package com.evvelin.xcertplay.fisker;

import java.util.LinkedHashMap;
import java.util.Map;

import com.evvelin.xcertplay.airplay.vehiclestate.Live;
import com.evvelin.xcertplay.transport.GearPosition;
import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.MathUtils;
import unnamed.LogFormat;

public abstract class VehicleStateMapper {
    /**
     * Two entries map a key to the same string; the rest map a dotted tile key to a flat CoastPlay
     * name.
     */
    public static final Map CAPABILITY_NAMES = Collections2.mapOf(
        new Pair3("CoastPlayLock", "CoastPlayLock"),
        new Pair3("CoastPlayTrunk", "CoastPlayTrunk"),
        new Pair3("CoastPlay.Climate.RearDefrost", "CoastPlayRearDefrost"),
        new Pair3("CoastPlay.Lights.HighBeam", "CoastPlayHighBeam"),
        new Pair3("CoastPlay.Lights.AdaptiveBeam", "CoastPlayAdaptiveBeam"),
        new Pair3("CoastPlay.Lights.FrontFog", "CoastPlayFrontFog"),
        new Pair3("CoastPlay.Lights.RearFog", "CoastPlayRearFog"),
        new Pair3("CoastPlay.Mirrors.Fold", "CoastPlayMirrors"),
        new Pair3("CoastPlay.Mirrors.FoldWhenLocking", "CoastPlayMirrorAutoFold"),
        new Pair3("CoastPlay.Locking.UnlockWhenOff", "CoastPlayUnlockOnPowerOff"),
        new Pair3("CoastPlay.Locking.CloseWindows", "CoastPlayCloseWindowsOnLock"),
        new Pair3("CoastPlay.Locking.CloseSunroofInRain", "CoastPlayRainClosesSunroof")
    );

    /**
     * Each block adds its tiles only when its sample is fresh within its limit, 60000 except for
     * the battery. An empty cache yields an empty map.
     */
    public static LinkedHashMap tiles(VehicleStateCache vehicleStateCache) {
        String h2;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        FiskerStateHolder readings = vehicleStateCache.bodySignalState;
        BodyDetail bodyState = (BodyDetail) vehicleStateCache.valueIfFresh(readings.reading4, 60000L);
        if (bodyState != null) {
            Number position = bodyState.sunroofPercent;
            if (position != null) {
                // For example, 30 gives 70.0 and a tilted roof gives 100.0; out-of-range values
                // are clamped first, so 120 gives 0.0.
                int intValue = position.intValue();
                // Reported as how far the sunroof is closed; a tilted roof counts as fully closed
                linkedHashMap.put("CoastPlay.Windows.Sunroof", 100.0d - MathUtils.clamp(bodyState.sunroofTilted ? 0.0d : intValue, 0.0d, 100.0d));
            }
            Integer sunroofPosition = bodyState.sunroofPercent;
            int motion = bodyState.sunroofMotion;
            String sunroofStatus;
            // Motion codes 1 and 3 mean opening and 2 and 4 mean closing; these override tilt and
            // position. Position 40 gives "Open 40 %", 0 gives "Closed", and null gives "Unknown".
            if (motion == 1 || motion == 3) {
                sunroofStatus = "Opening";
            } else if (motion == 2 || motion == 4) {
                sunroofStatus = "Closing";
            } else if (bodyState.sunroofTilted) {
                sunroofStatus = "Tilted";
            } else if (sunroofPosition == null) {
                sunroofStatus = "Unknown";
            } else if (sunroofPosition.intValue() != 0) {
                sunroofStatus = "Open " + sunroofPosition + " %";
            } else {
                sunroofStatus = "Closed";
            }
            boolean parserEnabled = BatteryLevelParser.enabled;
            // Flag bit 4 is set for every status except "Closed" and "Unknown", including "Tilted"
            // and the moving states.
            long flags = !sunroofStatus.equals("Closed") && !sunroofStatus.equals("Unknown") ? 4L : 0L;
            linkedHashMap.put("CoastPlay.Status.Sunroof", new Live(4, flags, sunroofStatus, sunroofStatus));
            Boolean mirrorsFolded = bodyState.mirrorsFolded;
            if (mirrorsFolded != null) {
                linkedHashMap.put("CoastPlay.Mirrors.Fold", mirrorsFolded);
            }
        }
        Lamps lightingSnapshot = (Lamps) vehicleStateCache.valueIfFresh(readings.reading3, 60000L);
        if (lightingSnapshot != null) {
            // Low beam gives 2 even when the position lamps are also on, position lamps alone give
            // 1, and neither gives 0.
            linkedHashMap.put("CoastPlay.Lights.Headlights", lightingSnapshot.lowBeam ? 2 : lightingSnapshot.positionLamps != 0 ? 1 : 0);
            linkedHashMap.put("CoastPlay.Lights.HighBeam", lightingSnapshot.highBeam);
            linkedHashMap.put("CoastPlay.Lights.FrontFog", lightingSnapshot.frontFog);
            linkedHashMap.put("CoastPlay.Lights.RearFog", lightingSnapshot.rearFog);
            linkedHashMap.put("CoastPlay.Climate.RearDefrost", lightingSnapshot.rearDefrost);
            linkedHashMap.put("CoastPlay.Mirrors.FoldWhenLocking", lightingSnapshot.mirrorAutoFold);
        }
        Boolean bool = (Boolean) vehicleStateCache.valueIfFresh(vehicleStateCache.steeringHeatSample, 60000L);
        if (bool != null) {
            linkedHashMap.put("CoastPlay.Climate.SteeringWheel", Boolean.valueOf(bool.booleanValue()));
        }
        LiftgateState liftgateState = (LiftgateState) vehicleStateCache.valueIfFresh(readings.reading5, 60000L);
        if (liftgateState != null) {
            Number number3 = liftgateState.height;
            if (number3 != null) {
                // The height is truncated to an int before it is widened to a Double.
                linkedHashMap.put("CoastPlay.Doors.LiftgateHeight", Double.valueOf(number3.intValue()));
            }
        }
        DriveState driveState2 = (DriveState) vehicleStateCache.valueIfFresh(readings.reading0, 60000L);
        // This "Off" is reused below as the label for power mode 0.
        String str = "Off";
        if (driveState2 != null) {
            if (driveState2.ready) {
                h2 = "Ready";
            } else {
                int i = driveState2.vehicleState;
                // Without the ready flag, vehicle state 5 is Charging, 3 is Standby, 1 or 2 is
                // Starting, and anything else is Off.
                h2 = i == 5 ? "Charging" : i == 3 ? "Standby" : (i == 1 || i == 2) ? "Starting" : "Off";
            }
            linkedHashMap.put("CoastPlay.Status.Ready", h2);
        }
        FiskerStateHolder readings2 = vehicleStateCache.bodySignalState;
        DriveState driveState3 = (DriveState) vehicleStateCache.valueIfFresh(readings2.reading0, 60000L);
        Number number4 = (Integer) vehicleStateCache.valueIfFresh(readings2.reading1, 60000L);
        // The drive mode is resolved only if the drive state or the separate mode reading is
        // fresh. For example, in park with reading1 = 2 and a drive-state mode of 0, the result is
        // 2 (Hyper); outside park it is 0 (Earth).
        if (driveState3 != null || number4 != null) {
            boolean z2 = vehicleStateCache.valueIfFresh(vehicleStateCache.gearSample, 60000L) == GearPosition.PARK;
            Number number5 = driveState3 != null ? driveState3.driveMode : null;
            // In park the explicit drive-mode reading wins, otherwise the drive state's own mode
            number4 = z2 ? number4 != null ? number4 : number5 : number5 != null ? number5 : number4;
            if (number4 == null) {
                // The fallback reads reading2's value directly, with no age check, and is not
                // reached when both fresh sources are absent.
                Timed timed = readings2.reading2;
                number4 = timed != null ? (Integer) timed.value : null;
            }
        }
        if (number4 != null) {
            int intValue = number4.intValue();
            // Modes 0 to 6 map to the names in list order; an index outside that range, such as 9,
            // gives "Mode 9".
            String str3 = (String) Collections2.getOrNull(intValue, Collections2.listOf(new String[]{"Earth", "Fun", "Hyper", "Custom", "Snow", "Offroad", "Valet"}));
            linkedHashMap.put("CoastPlay.Driving.DriveMode", str3 == null ? LogFormat.concat("Mode ", intValue) : str3);
        }
        GearPosition gearPosition = (GearPosition) vehicleStateCache.valueIfFresh(vehicleStateCache.gearSample, 60000L);
        if (gearPosition != null) {
            linkedHashMap.put("CoastPlay.Status.Gear", String.valueOf(gearPosition.symbol));
        }
        // This is true only when the gear is known and not PARK; an unknown gear never shows "Park
        // only".
        boolean z3 = gearPosition != null && gearPosition != GearPosition.PARK;
        if (gearPosition != null) {
            // The three tiles share one Live whose last text is "Park only" outside park and empty
            // in park.
            Live parkOnly = new Live(12, 0L, "", z3 ? "Park only" : "");
            linkedHashMap.putAll(Collections2.mapOf(new Pair3("CoastPlayCalifornia", parkOnly), new Pair3("CoastPlay.Windows.CaliforniaMode", parkOnly), new Pair3("CoastPlay.Doors.UnlockChargeCable", parkOnly)));
        }
        DriveState driveState4 = (DriveState) vehicleStateCache.valueIfFresh(readings.reading0, 60000L);
        if (driveState4 != null) {
            // Shows "On" when ready; otherwise it shows "Park only" outside park and empty text in
            // park.
            linkedHashMap.put("CoastPlay.Driving.Ready", new Live(12, 0L, "", driveState4.ready ? "On" : z3 ? "Park only" : ""));
        }
        Number number6 = (Integer) vehicleStateCache.valueIfFresh(vehicleStateCache.powerModeSample, 60000L);
        if (number6 != null) {
            int intValue2 = number6.intValue();
            // Power mode 0 is Off, 2 is On and 4 is Run; any other value n becomes "Mode n".
            linkedHashMap.put("CoastPlay.Status.PowerMode", intValue2 != 0 ? intValue2 != 2 ? intValue2 != 4 ? LogFormat.concat("Mode ", intValue2) : "Run" : "On" : str);
        }
        boolean parserEnabled2 = BatteryLevelParser.enabled;
        boolean extended = BatteryLevelParser.isExtended();
        // This evaluates to 180000, so battery and voltage samples may be three times older than
        // the 60000 allowed elsewhere.
        long max = Math.max(60000L, 180000L);
        BatteryState batterySample = (BatteryState) vehicleStateCache.valueIfFresh(vehicleStateCache.batterySample, max);
        Live batteryLive;
        if (batterySample != null) {
            double level = MathUtils.clamp(batterySample.percent, 0.0d, 100.0d);
            Double range = (Double) vehicleStateCache.valueIfFresh(vehicleStateCache.voltageSample, max);
            Double nonNegativeRange;
            if (range != null) {
                double doubleValue = range;
                // A negative range such as -5.0 is reported as 0.0.
                nonNegativeRange = !(doubleValue < 0.0d) ? doubleValue : 0.0d;
            } else {
                nonNegativeRange = null;
            }
            ChargePermission permission = (ChargePermission) vehicleStateCache.valueIfFresh(vehicleStateCache.chargePermissionSample, 60000L);
            ChargeState chargeStatus;
            // Charging needs a missing, allowed or overridden permission plus a fresh charge
            // sample with an active lamp. Because of short-circuiting, the charge sample is only
            // read when the permission check passes.
            boolean charging = (permission == null || permission.allowed || permission.overridden)
                    && (chargeStatus = (ChargeState) vehicleStateCache.valueIfFresh(vehicleStateCache.chargeSample, 60000L)) != null
                    && chargeStatus.hasActiveLamp();
            batteryLive = BatteryLevelParser.batteryEntry(level, nonNegativeRange, charging, extended);
        } else {
            batteryLive = null;
        }
        if (batteryLive != null) {
            linkedHashMap.put("CoastPlay.Charging.Battery", batteryLive);
        }
        return linkedHashMap;
    }
}
