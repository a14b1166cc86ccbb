/*
 * Predicate returning whether a candidate Snapshot equals the expected one. All three mode
 * branches run the same equals check, so mode does not change the outcome.
 */
package com.evvelin.xcertplay.hud;

import unnamed.UnaryFunction;

public final class ReplyEqualityMatcher implements UnaryFunction {

   public final int mode;
   public final Snapshot expected;

   public ReplyEqualityMatcher(Snapshot expected, int mode) {
      this.mode = mode;
      this.expected = expected;
   }

   @Override
   public final Object invoke(Object value) {
      boolean matches;
      int mode = this.mode;
      Snapshot expected = this.expected;
      Snapshot candidate = (Snapshot) value;
      switch (mode) {
         case 0:
            // A null candidate throws NullPointerException here instead of comparing as unequal.
            candidate.getClass();
            matches = candidate.equals(expected);
            break;
         case 1:
            candidate.getClass();
            matches = candidate.equals(expected);
            break;
         default:
            candidate.getClass();
            matches = candidate.equals(expected);
      }
      return matches;
   }
}
