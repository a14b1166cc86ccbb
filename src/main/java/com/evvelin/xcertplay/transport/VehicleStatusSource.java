package com.evvelin.xcertplay.transport;

/** Source for a vehicle status snapshot. */
public interface VehicleStatusSource {
   /**
    * Returns one VehicleStatusSnapshot, whose fields are all final.
    */
   VehicleStatusSnapshot getVehicleStatus();
}
