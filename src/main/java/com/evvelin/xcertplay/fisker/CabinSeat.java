package com.evvelin.xcertplay.fisker;

/** Seats reported in the seat-belt frame 0x364 besides the driver's. */
public enum CabinSeat {
    PASSENGER,
    SECOND_LEFT,
    SECOND_MIDDLE,
    SECOND_RIGHT,
    THIRD_LEFT,
    THIRD_RIGHT
}
