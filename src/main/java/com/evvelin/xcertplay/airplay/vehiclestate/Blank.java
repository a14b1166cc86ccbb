/*
 * A field-free AirPlayMessages subtype with one shared instance, INSTANCE.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

public final class Blank extends AirPlayMessages {
    public static final Blank INSTANCE = new Blank();
}
