package com.evvelin.xcertplay;

import unnamed.c53;
import unnamed.yr0;
import unnamed.zq0;

/**
 * Callable that hands a String action to the activity's recordAction.
 */
public final class CarPlayHostCallJob extends yr0 implements zq0 {
   public CarPlayHostCallJob(int arity, int flags, Class owner, Object receiver, String name, String signature) {
      super(arity, flags, owner, receiver, name, signature);
   }

   /**
    * A null action throws NullPointerException at getClass() before anything is recorded.
    */
   @Override
   public final Object a(Object arg) {
      String action = (String) arg;
      action.getClass();
      ((CarPlayHostActivity) this.p).recordAction(action);
      return c53.a;
   }
}
