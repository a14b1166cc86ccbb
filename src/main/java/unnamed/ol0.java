package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fills its layout with a colour (C) at an alpha (D).
 */
public final class ol0 extends ModifierNode {
    public Color2 C;
    public float D = 1.0F;

    @Override
    public final void draw(Canvas canvas, int width, int height) {
        long color = ColorValue.withAlpha(this.C.value, ColorValue.alphaOf(this.C.value) * this.D);
        if ((color >>> 56) != 0) {
            Paint paint = new Paint();
            paint.setColor((int) (color >>> 32));
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
        }
    }
}
