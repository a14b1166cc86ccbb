/*
 * An immutable value holding three color ints for a waiting screen (background, text and
 * secondary), with equality, hashing and a string form over all three.
 */
package com.evvelin.xcertplay;

import unnamed.LogFormat;

public final class WaitingScreenColors {
   public final int background;
   public final int text;
   public final int secondary;

   public WaitingScreenColors(int background, int text, int secondary) {
      this.background = background;
      this.text = text;
      this.secondary = secondary;
   }

   @Override
   public final int hashCode() {
      // Combines the three fields in order with multiplier 31; objects that are equal have
      // identical fields, so they get the same hash.
      int result = Integer.hashCode(this.background) * 31;
      int combined = LogFormat.combineHash(this.text, result, 31);
      return Integer.hashCode(this.secondary) + combined;
   }

   @Override
   public final String toString() {
      return LogFormat.finish(
            LogFormat.startBuilder("WaitingScreenColors(background=", this.background, ", text=", this.text, ", secondary="),
            this.secondary, ")");
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WaitingScreenColors)) {
         return false;
      } else {
         WaitingScreenColors colors = (WaitingScreenColors) other;
         // Fields are compared as exact ints, the same fields hashCode uses.
         if (this.background != colors.background) {
            return false;
         } else if (this.text != colors.text) {
            return false;
         } else {
            return this.secondary == colors.secondary;
         }
      }
   }
}
