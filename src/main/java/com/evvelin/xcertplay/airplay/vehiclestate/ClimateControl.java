package com.evvelin.xcertplay.airplay.vehiclestate;

/** One climate setting the phone can change and the car is told to apply. */
public enum ClimateControl {
    POWER,
    FAN_LEVEL,
    DRIVER_TEMPERATURE,
    PASSENGER_TEMPERATURE,
    AC,
    AUTO,
    SYNC,
    RECIRCULATION,
    MAX_DEFROST,
    FRONT_DEFROST,
    FRONT_VENTS,
    REAR_VENTS,
    REAR_DEFROST,
    DRIVER_SEAT_HEAT,
    PASSENGER_SEAT_HEAT,
    REAR_LEFT_SEAT_HEAT,
    REAR_RIGHT_SEAT_HEAT,
    STEERING_WHEEL_HEAT
}
