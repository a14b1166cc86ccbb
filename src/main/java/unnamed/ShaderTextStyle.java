/*
 * Text span that applies a fixed alpha and a shader to the paint each time the text is drawn. The
 * shader is read from derived state built over this span at draw time, and sizeState starts from a
 * fixed packed value.
 */
package unnamed;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class ShaderTextStyle extends CharacterStyle implements UpdateAppearance {
   public final mk2 brush;
   public final float alpha;
   public final MutableState sizeState;
   public final MutableState shader;

   public ShaderTextStyle(mk2 brush, float alpha) {
      this.brush = brush;
      this.alpha = alpha;
      this.sizeState = MutableState.mutableStateOf(new PackedVec2Alt(9205357640488583168L));
      this.shader = MutableState.derivedStateOf(new ActionRunner(1, this));
   }

   @Override
   public final void updateDrawState(TextPaint paint) {
      PaintUtils.applyAlpha(paint, this.alpha);
      paint.setShader((Shader)this.shader.getValue());
   }
}
