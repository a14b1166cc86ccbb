/*
 * Dispatches on the mode set by its constructor. Mode 0 handles the SendResult of an album
 * recovery request: under the AppContextHolder.INSTANCE lock it logs the outcome and continues
 * recovery. Mode 1 draws a three-stop gradient border around a shape on a DrawCanvas. The
 * constructor chosen fixes what source, state and token hold: a session, recovery state and
 * request id for mode 0, or a shape, packed color and style for mode 1. invoke casts its argument
 * to match and returns Unit.INSTANCE in both branches.
 */
package com.evvelin.xcertplay;

import android.util.Log;

import java.util.List;
import java.util.Locale;

import com.evvelin.xcertplay.orchestration.SendResult;
import com.evvelin.xcertplay.orchestration.SessionController;

import unnamed.DrawCanvas;
import unnamed.Collections2;
import unnamed.GradientBrush;
import unnamed.OutlineDrawing;
import unnamed.Shape;
import unnamed.ShapeOutline;
import unnamed.OutlineStroke;
import unnamed.ColorValue;
import unnamed.UnaryFunction;
import unnamed.Unit;

public final class AlbumRecoveryAction implements UnaryFunction {
   public final int mode;
   public final Object source;
   public final Object state;
   public final long token;

   public AlbumRecoveryAction(Shape shape, long color, AlbumArtStyle style) {
      this.mode = 1;
      this.source = shape;
      this.token = color;
      this.state = style;
   }

   public AlbumRecoveryAction(SessionController session, RecoveryState recovery, long token) {
      this.mode = 0;
      this.source = session;
      this.state = recovery;
      this.token = token;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.mode) {
      case 0: {
         SessionController session = (SessionController) this.source;
         RecoveryState recovery = (RecoveryState) this.state;
         long token = this.token;
         SendResult result = (SendResult) value;
         result.getClass();
         // Holding this monitor makes the ownership check, the pending update and continueRecovery
         // one step, so no other block synchronized on the same object runs between them.
         synchronized (AppContextHolder.INSTANCE) {
            // Only report when this recovery still belongs to the current session.
            if (AppContextHolder.session == session && AppContextHolder.recovery == recovery) {
               // Only the reply to the latest request clears pending; a reply with a stale token
               // is still logged and still continues recovery.
               if (token == recovery.requestId) {
                  recovery.pending = false;
               }

               String outcome;
               switch (result) {
               case SENT:
                  outcome = "sent";
                  break;
               case FAILED:
                  outcome = "failed";
                  break;
               // Any result other than SENT or FAILED is logged by its lowercased constant name
               // after "skipped reason=".
               default: {
                  String reason = result.name().toLowerCase(Locale.ROOT);
                  reason.getClass();
                  outcome = "skipped reason=".concat(reason);
                  break;
               }
               }

               Log.i("DiPlay-MediaKeys", "album recovery=".concat(outcome));
               AppContextHolder.continueRecovery(recovery);
            }
         }
         return Unit.INSTANCE;
      }
      default: {
         Shape shape = (Shape) this.source;
         long color = this.token;
         AlbumArtStyle style = (AlbumArtStyle) this.state;
         DrawCanvas scope = (DrawCanvas) value;
         scope.getClass();
         ShapeOutline outline = shape.createOutline(scope.getSize(), scope.getLayoutDirection(), scope);
         float alpha = style.borderAlpha;
         // The three stops are 85%, 18% and 45% of the style's border alpha, so a borderAlpha of
         // 1.0 gives stop alphas 0.85, 0.18 and 0.45 over the same base color.
         List colors = Collections2.listOf(new ColorValue[]{
               new ColorValue(ColorValue.withAlpha(color, 0.85F * alpha)),
               new ColorValue(ColorValue.withAlpha(color, 0.18F * alpha)),
               new ColorValue(ColorValue.withAlpha(color, alpha * 0.45F))});
         // The canvas size is a packed long: the high 32 bits hold the width's float bits and the
         // low 32 bits hold the height's.
         float width = Float.intBitsToFloat((int) (scope.getSize() >> 32));
         float height = Float.intBitsToFloat((int) (scope.getSize() & 0xffffffffL));
         // Gradient runs from the origin to the bottom-right corner.
         long end = (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL;
         // The brush start of 0L packs two zero float bit patterns, which is the point (0, 0); the
         // stroke width is style.borderWidth converted to pixels by the canvas.
         OutlineDrawing.drawOutline(scope, outline, new GradientBrush(0L, end, colors), 0.0F, new OutlineStroke(scope.toPx(style.borderWidth), 0.0F, 0, 0, 30), 52);
         return Unit.INSTANCE;
      }
      }
   }
}
