/*
 * Brush that returns the shader it was built with from b(), whatever long value is passed.
 */
package unnamed;

import android.graphics.Shader;

public final class StaticShaderBrush extends mk2 {
   public final Shader shader;

   public StaticShaderBrush(Shader shader) {
      super();
      this.shader = shader;
   }

   @Override
   public final Shader b(long value) {
      return this.shader;
   }
}
