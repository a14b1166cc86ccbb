package com.evvelin.xcertplay;

import unnamed.ActionRunnable;
import unnamed.Unit;
import unnamed.UnaryFunction;

/**
 * Mode 0 expects an Integer and any other mode expects a GlassPalette. Both post their work to
 * composeView and return Unit immediately.
 */
public final class ConsumerAdapter implements UnaryFunction {

   // Fields
   public final int mode;
   public final RippleOverlay owner;

   // Constructor
   public ConsumerAdapter(RippleOverlay owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   // invoke
   @Override
   public final Object invoke(final Object obj) {

      int mode = this.mode;
      Unit unit = Unit.INSTANCE;
      final RippleOverlay overlay = this.owner;

      switch (mode) {

         case 0: {

            // A null argument throws NullPointerException on unboxing.
            final int value = (Integer) obj;

            overlay.composeView.post(
                  new ActionRunnable(
                        overlay,
                        value,
                        5
                  )
            );

            break;
         }

         default: {

            GlassPalette palette = (GlassPalette) obj;

            // Force NullPointerException if null
            palette.getClass();

            overlay.composeView.post(
                  new ServerTask(
                        13,
                        overlay,
                        palette
                  )
            );

            break;
         }
      }

      return unit;
   }
}
