/*
 * A captured composable call that re-invokes UiHelper.renderTrack with the stored layer, start
 * time, radius and paint. Both kind branches do the same work.
 */
package com.evvelin.xcertplay;

import android.graphics.Paint;

import unnamed.ChangedFlags;
import unnamed.BinaryFunction;
import unnamed.Composer;
import unnamed.Unit;

public final class PaintRenderer implements BinaryFunction {
   public final int kind;
   public final UiHelper renderer;
   public final UiStateHolder layer;
   public final long startTime;
   public final float radius;
   public final Paint paint;

   /**
    * The radius and paint are kept by reference, so renderTrack receives the same Paint object on
    * every call.
    */
   public PaintRenderer(UiHelper renderer, UiStateHolder layer, long startTime, float radius, Paint paint, int changedFlags, int kind) {
      this.kind = kind;
      this.renderer = renderer;
      this.layer = layer;
      this.startTime = startTime;
      this.radius = radius;
      this.paint = paint;
   }

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      switch (this.kind) {
         case 0:
            Composer composer = (Composer)composerArg;
            ((Integer)flagsArg).intValue();
            // The flags passed on come from ChangedFlags.update applied to a fixed constant, not
            // from the incoming flags argument.
            int flags = ChangedFlags.update(24577);
            this.renderer.renderTrack(this.layer, this.startTime, this.radius, this.paint, composer, flags);
            return Unit.INSTANCE;
         default:
            Composer otherComposer = (Composer)composerArg;
            ((Integer)flagsArg).intValue();
            int otherFlags = ChangedFlags.update(24577);
            this.renderer.renderTrack(this.layer, this.startTime, this.radius, this.paint, otherComposer, otherFlags);
            return Unit.INSTANCE;
      }
   }
}
