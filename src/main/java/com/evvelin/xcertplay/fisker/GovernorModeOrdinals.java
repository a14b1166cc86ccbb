/*
 * Builds, once at class load, an array indexed by VehicleState ordinal that gives four constants
 * the switch case numbers 1 to 4; every other ordinal stays 0.
 */
package com.evvelin.xcertplay.fisker;

// Ordinal lookup used by switches over DrivingCondition.
public abstract class GovernorModeOrdinals {

  public static final int[] $SwitchMap$com$evvelin$xcertplay$fisker$DrivingCondition;

  static {
    int[] map = new int[VehicleState.values().length];
    // A constant missing at runtime throws NoSuchFieldError, which is swallowed, so its slot stays
    // 0.
    try {
      map[VehicleState.ANY_TIME.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[VehicleState.PARKED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[VehicleState.STOPPED.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[VehicleState.SLOW.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$evvelin$xcertplay$fisker$DrivingCondition = map;
  }

}
