/*
 * The same kind of table for IconKind: NOTE, PIN, BOLT, PLAY and WAVES map to cases 1 to 5, any
 * other constant stays 0, and a constant absent at run time is skipped through the caught
 * NoSuchFieldError.
 */
package com.evvelin.xcertplay;

public abstract class NoteIconSwitchMap {
   public static final int[] $SwitchMap$com$evvelin$xcertplay$IconKind;

   // Maps enum ordinals to switch case numbers
   static {
      // Sized from values(), so any ordinal indexes safely.
      int[] ordinals = new int[IconKind.values().length];
      try {
         ordinals[IconKind.NOTE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[IconKind.PIN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[IconKind.BOLT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[IconKind.PLAY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[IconKind.WAVES.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$evvelin$xcertplay$IconKind = ordinals;
   }
}
