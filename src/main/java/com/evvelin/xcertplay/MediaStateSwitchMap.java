/*
 * Builds a lookup array from DecoderRecoveryState ordinals to case numbers 1 to 4, with 0 for any
 * constant that is not listed.
 */
package com.evvelin.xcertplay;

import com.evvelin.xcertplay.media.DecoderRecoveryState;

// Maps MediaState constants to switch case indices.
public abstract class MediaStateSwitchMap {
   public static final int[] $SwitchMap$com$evvelin$xcertplay$media$MediaState;

   static {
      // The array is sized by the enum's constant count at run time. Each assignment is guarded,
      // so a constant missing at run time leaves its slot at 0 instead of failing class
      // initialization.
      int[] mapping = new int[DecoderRecoveryState.values().length];
      try {
         mapping[DecoderRecoveryState.AWAIT_KEYFRAME.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DecoderRecoveryState.RECREATE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DecoderRecoveryState.SOFTWARE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[DecoderRecoveryState.HOLD.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$evvelin$xcertplay$media$MediaState = mapping;
   }
}
