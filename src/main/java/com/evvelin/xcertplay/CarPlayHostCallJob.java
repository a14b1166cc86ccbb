/*
 * Function reference that takes a String action, forwards it to recordAction on its receiver cast
 * to CarPlayHostActivity, and returns c53.a.
 */
package com.evvelin.xcertplay;

import unnamed.FunctionReferenceBase;
import unnamed.UnaryFunction;
import unnamed.c53;

public final class CarPlayHostCallJob extends FunctionReferenceBase implements UnaryFunction {
   public CarPlayHostCallJob(int arity, int flags, Class owner, Object receiver, String name, String signature) {
      super(arity, flags, owner, receiver, name, signature);
   }

   @Override
   public final Object invoke(Object arg) {
      String action = (String) arg;
      // getClass() throws NullPointerException on a null action before recordAction is reached; a
      // non-String argument already fails at the cast.
      action.getClass();
      ((CarPlayHostActivity) this.p).recordAction(action);
      return c53.a;
   }
}
