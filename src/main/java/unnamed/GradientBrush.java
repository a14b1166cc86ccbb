package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import java.util.List;

/**
 * A linear gradient of colours (ColorValue) spread evenly from start to end (offsets as float
 * bits, x high). An infinite coordinate of end stands for the far edge of the area.
 */
public final class GradientBrush extends mk2 {
    public final long start;
    public final long end;
    public final List colors;

    public GradientBrush(long start, long end, List colors) {
        this.start = start;
        this.end = end;
        this.colors = colors;
    }

    @Override
    public final Shader b(long size) {
        float endX = Float.intBitsToFloat((int) (this.end >> 32));
        float endY = Float.intBitsToFloat((int) this.end);
        return new LinearGradient(Float.intBitsToFloat((int) (this.start >> 32)), Float.intBitsToFloat((int) this.start),
                Float.isInfinite(endX) ? Float.intBitsToFloat((int) (size >> 32)) : endX,
                Float.isInfinite(endY) ? Float.intBitsToFloat((int) size) : endY,
                BrushFactory.argb(this.colors), null, Shader.TileMode.CLAMP);
    }
}
