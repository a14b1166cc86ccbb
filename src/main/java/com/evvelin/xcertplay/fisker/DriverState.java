package com.evvelin.xcertplay.fisker;

/** The driver kit state last read from the head unit. */
public final class DriverState {
    public final CarPlayStatus2 status;

    public DriverState(CarPlayStatus2 status) {
        this.status = status;
    }
}
