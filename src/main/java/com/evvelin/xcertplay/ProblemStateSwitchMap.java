/*
 * Builds a lookup array from RecoveryPhase ordinals to case numbers 1 to 4 for NONE, COOLDOWN,
 * RECOVERY_STUCK and RECOVERY_BURST, leaving 0 for any other constant.
 */
package com.evvelin.xcertplay;

// Maps ProblemState constants to switch case indices.
public abstract class ProblemStateSwitchMap {
   public static final int[] $SwitchMap$com$evvelin$xcertplay$ProblemState;

   static {
      // Each entry is guarded, so a constant absent at run time keeps its slot at 0 instead of
      // failing class initialization.
      int[] mapping = new int[RecoveryPhase.values().length];
      try {
         mapping[RecoveryPhase.NONE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[RecoveryPhase.COOLDOWN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[RecoveryPhase.RECOVERY_STUCK.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[RecoveryPhase.RECOVERY_BURST.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$evvelin$xcertplay$ProblemState = mapping;
   }
}
