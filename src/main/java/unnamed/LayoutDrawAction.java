/*
 * Draw callback that replays a laid-out node into the canvas it is given. It stores the layout
 * scope, node, size and cache when built. On each invoke it passes them, together with the measure
 * scope's current layout direction and the cache's paint config, to LayoutDrawing.draw.
 */
package unnamed;

public final class LayoutDrawAction implements UnaryFunction {
   public final LayoutScope scope;
   public final PaintSource node;
   public final af1 measureScope;
   public final int width;
   public final int height;
   public final LayoutCache cache;

   public LayoutDrawAction(LayoutScope scope, PaintSource node, af1 measureScope, int width, int height, LayoutCache cache) {
      this.scope = scope;
      this.node = node;
      this.measureScope = measureScope;
      this.width = width;
      this.height = height;
      this.cache = cache;
   }

   @Override
   public final Object invoke(Object arg) {
      DrawCanvas drawScope = (DrawCanvas)arg;
      // Direction and paint config are read on every call rather than captured in the constructor,
      // so each draw uses the values current at that moment.
      LayoutDir layoutDirection = this.measureScope.getLayoutDirection();
      PaintConfig config = this.cache.paintConfig;
      LayoutScope layoutScope = this.scope;
      PaintSource source = this.node;
      int layoutWidth = this.width;
      int layoutHeight = this.height;
      LayoutDrawing.draw(drawScope, layoutScope, source, layoutDirection, layoutWidth, layoutHeight, config);
      return c53.a;
   }
}
