/*
 * Predicate over a Snapshot that checks color and brightness against the expected values for one
 * area. Mode 1 checks the front pair, mode 2 the back pair, and any other mode both pairs; in
 * every case the snapshot's area must equal the mode. Example: mode 2 expecting (5, 3) matches
 * backColor 5, backBrightness 3 and area 2, whatever the front values are.
 */
package com.evvelin.xcertplay.hud;

import unnamed.UnaryFunction;

public final class ProbeFieldMatcher implements UnaryFunction {

   public final int mode;
   public final int expectedPrimary;
   public final int expectedSecondary;

   public ProbeFieldMatcher(int mode, int expectedPrimary, int expectedSecondary) {
      this.mode = mode;
      this.expectedPrimary = expectedPrimary;
      this.expectedSecondary = expectedSecondary;
   }

   @Override
   public final Object invoke(Object value) {
      Snapshot snapshot = (Snapshot) value;
      snapshot.getClass();

      int backBrightness = snapshot.backBrightness;
      int frontBrightness = snapshot.frontBrightness;
      int backColor = snapshot.backColor;
      int frontColor = snapshot.frontColor;
      // This local holds snapshot.area, not the matcher's mode; the two are compared below.
      int mode = snapshot.area;
      switch (this.mode) {
         case 1:
            return frontColor == this.expectedPrimary
                    && frontBrightness == this.expectedSecondary
                    && mode == this.mode;
         case 2:
            return backColor == this.expectedPrimary
                    && backBrightness == this.expectedSecondary
                    && mode == this.mode;
         default:
            return frontColor == this.expectedPrimary
                    && backColor == this.expectedPrimary
                    && frontBrightness == this.expectedSecondary
                    && backBrightness == this.expectedSecondary
                    && mode == this.mode;
      }
   }
}
