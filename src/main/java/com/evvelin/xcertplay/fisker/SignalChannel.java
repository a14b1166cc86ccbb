package com.evvelin.xcertplay.fisker;

import unnamed.EnumList;

/** The four window controls of the body frame 0x4E; 6 asks a window to open, 5 to close. */
public enum SignalChannel {
    FRONT_LEFT(CanSignals.leFrntWinCtrl),
    FRONT_RIGHT(CanSignals.riFrntWinCtrl),
    REAR_LEFT(CanSignals.leReWinCtrl),
    REAR_RIGHT(CanSignals.riReWinCtrl);

    public static final EnumList entries = new EnumList(values());
    public final TxSignal signal;

    SignalChannel(TxSignal signal) {
        this.signal = signal;
    }
}
