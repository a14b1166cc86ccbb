/*
 * Builds once, at class load, a table from LaunchGateState ordinals to the case numbers 1 to 4;
 * any ordinal not set here stays 0.
 */
package com.evvelin.xcertplay;

public abstract class AbortReasonSwitchMap
{
   public static final int[] $SwitchMap$com$evvelin$xcertplay$AbortReason;

   static {
      int[] ordinals = new int[LaunchGateState.values().length];

      // Each slot is set in its own try so that one absent constant leaves only its own slot at 0.
      try {
         ordinals[LaunchGateState.RETAKE.ordinal()] = 1;
      } catch (NoSuchFieldError e) { }

      try {
         ordinals[LaunchGateState.USER_INTERACTED.ordinal()] = 2;
      } catch (NoSuchFieldError e) { }

      try {
         ordinals[LaunchGateState.INPUT_UNKNOWN.ordinal()] = 3;
      } catch (NoSuchFieldError e) { }

      try {
         ordinals[LaunchGateState.NO_OVERLAY_PERMISSION.ordinal()] = 4;
      } catch (NoSuchFieldError e) { }

      $SwitchMap$com$evvelin$xcertplay$AbortReason = ordinals;
   }
}
