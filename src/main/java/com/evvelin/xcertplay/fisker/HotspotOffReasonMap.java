/*
 * Builds, once at class load, an array indexed by FiskerNotice ordinal that marks two hotspot
 * constants as cases 1 and 2; all others stay 0, including any that are missing at runtime.
 */
package com.evvelin.xcertplay.fisker;

// Ordinal lookup used by switches over HotspotOffReason.
public abstract class HotspotOffReasonMap {

  public static final int[] $SwitchMap$com$evvelin$xcertplay$fisker$HotspotOffReason;

  static {
    int[] map = new int[FiskerNotice.values().length];
    try {
      map[FiskerNotice.HOTSPOT_OFF_AFTER_CARPLAY.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      map[FiskerNotice.HOTSPOT_OFF_NO_IPHONE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$evvelin$xcertplay$fisker$HotspotOffReason = map;
  }

}
