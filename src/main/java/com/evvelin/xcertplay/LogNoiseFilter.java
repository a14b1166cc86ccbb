/*
 * Lists five fixed log message fragments covering vehicle state, AirPlay close and buffered audio.
 */
package com.evvelin.xcertplay;

import java.util.List;

public abstract class LogNoiseFilter {

   public static final List<String> noiseMessages = unnamed.Collections2.listOf(new String[]{"vehicle state closed", "vehicleState:", "airplay close:", "AirPlay session ended", "Buffered audio:"});

}
