package com.evvelin.xcertplay.fisker;

/** The cabin frames decoded by CanSignals, under the names decodeIbusMessage uses. */
public final class CabinDecoder {
    public static final byte[] fillerTail = CanSignals.defaultBytes;

    public static BodyDetail decode835(byte[] bytes) {
        return CanSignals.parseClimateStatus(bytes);
    }

    public static Windows decode801(byte[] bytes) {
        return CanSignals.parseOdometerStatus(bytes);
    }

    public static ThirdRowReadings decode873(byte[] bytes) {
        return CanSignals.parseSpeedStatus(bytes);
    }

    public static Boolean decodeFlag(int raw) {
        return CanSignals.boolFromBit(raw);
    }

    public static Boolean decodeState(int raw) {
        return CanSignals.boolFromInvertedBit(raw);
    }
}
