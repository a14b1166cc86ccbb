/*
 * Immutable progress snapshot: a boot value, a list of ends, an optional stuck time, a retry flag,
 * a stuck-iPhone string and a stuck-ultra flag. copy builds a changed snapshot, taking either the
 * argument or the source value for each field. equals and hashCode cover all six fields, so
 * snapshots can be compared by content. `boot` and `stuckIphone` must be non-null, since equals
 * and hashCode call methods on them.
 */
package com.evvelin.xcertplay;

import java.util.List;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class ProgressState {
   public final String boot;
   public final List ends;
   public final Long stuckAt;
   public final boolean retryUsed;
   public final String stuckIphone;
   public final boolean stuckUltra;

   public ProgressState(String boot, List ends, Long stuckAt, boolean retryUsed, String stuckIphone, boolean stuckUltra) {
      this.boot = boot;
      this.ends = ends;
      this.stuckAt = stuckAt;
      this.retryUsed = retryUsed;
      this.stuckIphone = stuckIphone;
      this.stuckUltra = stuckUltra;
   }

   /**
    * Copies the state; each bit of {@code mask} (0x2 ends, 0x4 stuckAt, 0x8 retryUsed,
    * 0x10 stuckIphone, 0x20 stuckUltra) keeps the source's value instead of the argument.
    */
   public static ProgressState copy(ProgressState source, List ends, Long stuckAt, boolean retryUsed, String stuckIphone, boolean stuckUltra, int mask) {
      List newEnds = ends;
      // No mask bit covers `boot`; it always comes from the source. For example, mask 0x3C keeps
      // every other field too and replaces only `ends`.
      String boot = source.boot;
      if ((mask & 2) != 0) {
         newEnds = source.ends;
      }
      if ((mask & 4) != 0) {
         stuckAt = source.stuckAt;
      }
      if ((mask & 8) != 0) {
         retryUsed = source.retryUsed;
      }
      if ((mask & 0x10) != 0) {
         stuckIphone = source.stuckIphone;
      }
      boolean newStuckUltra = (mask & 0x20) != 0 ? source.stuckUltra : stuckUltra;
      return new ProgressState(boot, newEnds, stuckAt, retryUsed, stuckIphone, newStuckUltra);
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ProgressState) {
            ProgressState that = (ProgressState)other;
            // `boot` and `stuckIphone` are compared with equals, while `ends` and `stuckAt` go
            // through ContentEquality.
            if (this.boot.equals(that.boot) && ContentEquality.areEqual(this.ends, that.ends)
                  && ContentEquality.areEqual(this.stuckAt, that.stuckAt) && this.retryUsed == that.retryUsed
                  && this.stuckIphone.equals(that.stuckIphone) && this.stuckUltra == that.stuckUltra) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Folds the fields into the hash in declaration order with multiplier 31; a null `stuckAt`
      // counts as 0.
      int hash = LogFormat.hashWith(this.boot.hashCode() * 31, 31, this.ends);
      Long stuck = this.stuckAt;
      int combined = LogFormat.hashWith(
            LogFormat.hashWith((hash + (stuck == null ? 0 : stuck.hashCode())) * 31, 31, this.retryUsed),
            31, this.stuckIphone);
      // `stuckUltra`'s hash is added last, without a further multiplication.
      return Boolean.hashCode(this.stuckUltra) + combined;
   }

   @Override
   public final String toString() {
      return "State(boot=" + this.boot + ", ends=" + this.ends + ", stuckAt=" + this.stuckAt + ", retryUsed="
            + this.retryUsed + ", stuckIphone=" + this.stuckIphone + ", stuckUltra=" + this.stuckUltra + ")";
   }
}
