/*
 * Holds a table from StartupFailureReason ordinals to the case numbers 1 to 5 used by switches
 * over that enum. Each entry is set inside its own try, so a constant missing at run time raises
 * NoSuchFieldError that is caught and leaves that slot at 0, which matches no case.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.network.StartupFailureReason;

public abstract class NetworkStateSwitchMap {
   public static final int[] $SwitchMap$com$evvelin$xcertplay$network$ConnectionIssue;

   // Maps enum ordinals to switch case numbers
   static {
      // Sized from values(), so every ordinal has a slot; constants not listed here stay 0.
      int[] ordinals = new int[StartupFailureReason.values().length];
      try {
         ordinals[StartupFailureReason.HOTSPOT_NOT_READY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[StartupFailureReason.HOTSPOT_CONFIGURATION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[StartupFailureReason.FIRST_TCP_TIMEOUT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[StartupFailureReason.WIFI_DIRECT_BESIDE_HOTSPOT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[StartupFailureReason.BLUETOOTH_UNUSABLE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$evvelin$xcertplay$network$ConnectionIssue = ordinals;
   }
}
