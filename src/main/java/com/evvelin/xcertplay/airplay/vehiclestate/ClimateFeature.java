/*
 * Names the climate controls as a fixed set of constants, with no data or behaviour attached.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

public enum ClimateFeature {
    POWER,
    AC,
    AUTO,
    FAN_LEVEL,
    RECIRCULATION,
    MAX_DEFROST,
    SYNC,
    DRIVER_TEMPERATURE,
    PASSENGER_TEMPERATURE,
    FRONT_DEFROST,
    REAR_DEFROST,
    DRIVER_SEAT_HEAT,
    PASSENGER_SEAT_HEAT,
    REAR_LEFT_SEAT_HEAT,
    REAR_RIGHT_SEAT_HEAT,
    STEERING_WHEEL_HEAT,
    FRONT_VENTS,
    REAR_VENTS,
    ;
}
