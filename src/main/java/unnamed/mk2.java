package unnamed;

import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A brush made of a shader built for the size of the area drawn.
 */
public abstract class mk2 extends ml {
    public abstract Shader b(long size);

    public final Shader createShader(long size) {
        return b(size);
    }

    @Override
    public final void applyTo(long size, Paint paint, float alpha) {
        paint.setColor(0xFF000000);
        paint.setShader(b(size));
        paint.setAlpha(Math.round(alpha * 255.0F));
    }
}
