/*
 * Defines transmit-signal layouts for three frame groups, decoders that turn received frame bytes
 * into state objects, and an encoder that packs chosen signal values into a frame. The layout
 * constants are TxSignal instances, each carrying a start bit, length, initial value and name,
 * gathered into allSignals, secondarySignals and accountSignals. encodeFrame takes one of those
 * lists plus value pairs and places each value with FiskerSupport.withBits. The decoders read
 * fields through ScanEvent.readBits and map raw codes with the small helpers, which turn
 * out-of-range codes into null.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Arrays;
import java.util.List;

import unnamed.Collections2;
import unnamed.Pair3;
import unnamed.Logger;

/** Body-CAN signal layouts, state parsers, and frame encoders. */
public final class CanSignals {
    // Body control frame signal specs.
    public static final TxSignal abdEnaReq = new TxSignal(1, 2, 0, "ICC_abdEnaReq");
    public static final TxSignal riFrntWinCtrl = new TxSignal(4, 3, 0, "ICC_RiFrntWinCtrl");
    public static final TxSignal leReWinCtrl = new TxSignal(7, 3, 0, "ICC_LeReWinCtrl");
    public static final TxSignal riReWinCtrl = new TxSignal(10, 3, 0, "ICC_RiReWinCtrl");
    public static final TxSignal leFrntWinCtrl = new TxSignal(13, 3, 0, "ICC_LeFrntWinCtrl");
    public static final TxSignal posnLampCtrl = new TxSignal(23, 3, 0, "ICC_PosnLampCtrl");
    public static final TxSignal hiBeamCtrl = new TxSignal(25, 2, 0, "ICC_HiBeamCtrl");
    public static final TxSignal loBeamCtrl = new TxSignal(27, 2, 0, "ICC_LoBeamCtrl");
    public static final TxSignal trunkLockCtrl = new TxSignal(31, 2, 0, "ICC_TrunkLockCtrl");
    public static final TxSignal sunroofPercCtrlCmdReq = new TxSignal(39, 8, 0x7F, "ICC_SunroofPercCtrlCmdReq");
    public static final TxSignal frntFogLampCtrl = new TxSignal(41, 2, 0, "ICC_FrntFogLampCtrl");
    public static final TxSignal reFogLampCtrl = new TxSignal(43, 2, 0, "ICC_ReFogLampCtrl");
    public static final TxSignal reDefrstOpenReq = new TxSignal(45, 2, 0, "ICC_ReDefrstOpenReq");
    public static final TxSignal sunshadeCtrlReq = new TxSignal(47, 2, 0, "ICC_SunshadeCtrlReq");
    public static final TxSignal centrLockCtrl = new TxSignal(49, 2, 0, "ICC_CentrLockCtrl");
    public static final TxSignal mirrCmd = new TxSignal(51, 2, 0, "ICC_MirrCmd");
    public static final TxSignal reMirrAutoFoldSet = new TxSignal(53, 2, 0, "ICC_ReMirrAutoFoldSet");
    public static final TxSignal sunroofshadePercCtrlCmdReq = new TxSignal(54, 1, 0, "ICC_SunroofshadePercCtrlCmdReq");
    public static final TxSignal rainClsdSunroofSet = new TxSignal(57, 2, 0, "ICC_RainClsdSunroofSet");
    public static final TxSignal armedClsdWinSet = new TxSignal(59, 2, 0, "ICC_ArmedClsdWinSet");
    public static final TxSignal offUnlckSet = new TxSignal(61, 2, 0, "ICC_OffUnlckSet");
    public static final TxSignal doorUnlockSet = new TxSignal(63, 2, 0, "ICC_DoorUnlockSet");

    /**
     * This is the body control group's layout, and four of its entries exist only here, with no
     * field of their own. sunroofPercCtrlCmdReq is the only entry with a non-zero initial value,
     * so a frame encoded without a baseline starts with 0x7F in that field.
     */
    public static final List<TxSignal> allSignals = Collections2.listOf(new TxSignal[]{
            abdEnaReq,
            riFrntWinCtrl,
            leReWinCtrl,
            riReWinCtrl,
            leFrntWinCtrl,
            new TxSignal(15, 2, 0, "ICC_FrntWshrCtrl"),
            new TxSignal(18, 3, 0, "ICC_FrntWiprCtrl"),
            new TxSignal(20, 2, 0, "ICC_ReWiprCtrl"),
            posnLampCtrl,
            hiBeamCtrl,
            loBeamCtrl,
            new TxSignal(29, 2, 0, "ICC_ReWshrCtrl"),
            trunkLockCtrl,
            sunroofPercCtrlCmdReq,
            frntFogLampCtrl,
            reFogLampCtrl,
            reDefrstOpenReq,
            sunshadeCtrlReq,
            centrLockCtrl,
            mirrCmd,
            reMirrAutoFoldSet,
            sunroofshadePercCtrlCmdReq,
            rainClsdSunroofSet,
            armedClsdWinSet,
            offUnlckSet,
            doorUnlockSet
    });

    public static final TxSignal setMaxPosnCmdPlgm = new TxSignal(15, 8, 0, "ICC_SetMaxPosnCmd_PLGM");
    /**
     * This is the same object as setMaxPosnCmdPlgm, so either name refers to the list entry below.
     */
    public static final TxSignal setMaxPosnCmd = setMaxPosnCmdPlgm;
    public static final TxSignal trActnCmd = new TxSignal(18, 2, 0, "ICC_TrActnCmd");

    /**
     * In this group only ICC_WIFIAPAuthentMechanism has a non-zero initial value, 2.
     */
    public static final List<TxSignal> secondarySignals = Collections2.listOf(new TxSignal[]{
            new TxSignal(1, 2, 2, "ICC_WIFIAPAuthentMechanism"),
            setMaxPosnCmdPlgm,
            trActnCmd,
            new TxSignal(20, 2, 0, "ICC_Ota_Inst"),
            new TxSignal(22, 2, 0, "ICC_DrvrMirrTurnDwnAllwd"),
            new TxSignal(26, 3, 0, "ICC_Updcomp")
    });

    public static final TxSignal pairingCmd = new TxSignal(11, 4, 0, "ICC_PairingCmd");
    public static final TxSignal seatLocnMemOperCmd = new TxSignal(50, 3, 0, "ICC_SeatLocnMemOperCmd");
    public static final TxSignal autoLockUnlockCmd = new TxSignal(54, 4, 0, "ICC_AutoLockUnlockCmd");

    /**
     * This group includes a 32-bit signal, which is the case the long shift in encodeFrame's range
     * check covers.
     */
    public static final List<TxSignal> accountSignals = Collections2.listOf(new TxSignal[]{
            pairingCmd,
            new TxSignal(15, 3, 0, "ICC_VehAccountLoginUIDSts"),
            new TxSignal(23, 32, 0, "ICC_VehAccountLoginUID"),
            seatLocnMemOperCmd,
            autoLockUnlockCmd,
            new TxSignal(63, 4, 0, "ICC_SaveUserProfileID")
    });

    public static final int[] climateIds = {0x335, 0x364, 0x610};
    public static final int[] seatIds = {0x321, 0x369};
    public static final byte[] defaultBytes = {0x03, (byte) 0xFF, 0x00, 0x01, 0x40, 0x50};

    /**
     * Needs at least 8 bytes, else returns null. Battery is a 7-bit field (0..127) kept only when
     * it is at most 100, so a raw 101 leaves it null.
     */
    public static BodyDetail parseClimateStatus(byte[] bytes) {
        if (bytes.length < 8) {
            return null;
        }
        Integer battery = null;
        int batteryValue = ScanEvent.readBits(bytes, 55, 7);
        if (batteryValue <= 100) {
            battery = batteryValue;
        }
        boolean defrost = (ScanEvent.readBits(bytes, 56, 1) == 1);
        int fanLevel = ScanEvent.readBits(bytes, 61, 3);
        Boolean detected = null;
        // This two-bit code gives true for 1 and false for 2; 0 and 3 leave detected null.
        int inverted = ScanEvent.readBits(bytes, 63, 2);
        if (inverted == 1) {
            detected = true;
        } else if (inverted == 2) {
            detected = false;
        }
        boolean driverOccupied = (ScanEvent.readBits(bytes, 28, 1) == 1);
        boolean ventilation = (ScanEvent.readBits(bytes, 44, 1) == 1);
        boolean ac = (ScanEvent.readBits(bytes, 45, 1) == 1);
        return new BodyDetail(battery, defrost, fanLevel, detected, driverOccupied, ventilation, ac);
    }

    /**
     * Maps 0 to true and 1 to false; any other code, such as 2 or 3 from a wider field, gives
     * null.
     */
    public static Boolean boolFromInvertedBit(int n) {
        if (n == 0) {
            return true;
        }
        if (n == 1) {
            return false;
        }
        return null;
    }

    /**
     * Encodes the given signal values into a frame, starting from the baseline or, without one,
     * from the signals' initial values.
     * Returns null when a pair targets a signal not in the supplied signals list.
     */
    public static byte[] encodeFrame(List<TxSignal> signals,
                                     List<? extends Pair3> pairs,
                                     byte[] baseline) {
        // Copying leaves the caller's baseline untouched; without a baseline the frame starts as 8
        // zero bytes.
        byte[] frame = (baseline != null) ? Arrays.copyOf(baseline, baseline.length) : new byte[8];

        // Initial values are applied only to a fresh frame; when a baseline is given, its existing
        // bits take their place.
        if (baseline == null) {
            for (TxSignal signal : signals) {
                // Signals whose initial value is 0 are skipped, which leaves their bits as the new
                // array's zeros.
                if (signal.init == 0) {
                    continue;
                }
                frame = FiskerSupport.withBits(signal.startBit, signal.length, frame, signal.init);
            }
        }

        // Pairs are applied in list order. Each first element must be a TxSignal and each second a
        // Number, or the casts throw.
        for (Pair3 pair : pairs) {
            TxSignal key = (TxSignal) pair.first;
            int value = ((Number) pair.second).intValue();
            // Membership is checked with the list's contains, so a signal from another group ends
            // the call here. The result is null even if earlier pairs were already written.
            if (!signals.contains(key)) {
                String msg = key.name + " is not in this frame";
                Logger.fail(msg);
                return null;
            }
            // Long shift so that 32-bit signals get their full range.
            if (value < 0 || value > (1L << key.length) - 1) {
                // For a 3-bit signal the allowed range is 0..7, so a value of 8 or -1 throws here.
                throw new IllegalArgumentException(key.name + "=" + value + " is out of range");
            }
            frame = FiskerSupport.withBits(key.startBit, key.length, frame, value);
        }
        return frame;
    }

    /**
     * Readings come in steps of 0.5, and codes above 200 mean no reading. For example, raw 131
     * gives 65.5, raw 200 gives 100.0 and raw 201 gives null.
     */
    public static Double decodeHalfScale(int raw) {
        return (raw > 200) ? null : 0.5 * raw;
    }

    /**
     * The plain mapping: 0 gives false, 1 gives true and anything else gives null.
     */
    public static Boolean boolFromBit(int n) {
        if (n == 0) {
            return false;
        }
        if (n == 1) {
            return true;
        }
        return null;
    }

    /**
     * Needs at least 6 bytes. Three 8-bit half-scale readings at start bits 23, 31 and 39 are
     * followed by single-bit flags at 40, 41 and 42.
     */
    public static ThirdRowReadings parseSpeedStatus(byte[] bytes) {
        if (bytes.length < 6) {
            return null;
        }
        return new ThirdRowReadings(
                decodeHalfScale(ScanEvent.readBits(bytes, 23, 8)),
                decodeHalfScale(ScanEvent.readBits(bytes, 31, 8)),
                decodeHalfScale(ScanEvent.readBits(bytes, 39, 8)),
                ScanEvent.readBits(bytes, 40, 1) == 1,
                ScanEvent.readBits(bytes, 41, 1) == 1,
                ScanEvent.readBits(bytes, 42, 1) == 1);
    }

    /**
     * Has the same 6-byte minimum and reads four 8-bit half-scale fields at start bits 23, 31, 39
     * and 47. Each reading is null when its code is over 200.
     */
    public static Windows parseOdometerStatus(byte[] bytes) {
        if (bytes.length < 6) {
            return null;
        }
        return new Windows(
                decodeHalfScale(ScanEvent.readBits(bytes, 23, 8)),
                decodeHalfScale(ScanEvent.readBits(bytes, 31, 8)),
                decodeHalfScale(ScanEvent.readBits(bytes, 39, 8)),
                decodeHalfScale(ScanEvent.readBits(bytes, 47, 8)));
    }
}
