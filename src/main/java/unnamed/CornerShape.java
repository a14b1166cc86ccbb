package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A rectangle with the same rounding at each corner. unit 0 reads radius in dp, 1 in pixels, 2 in
 * percent of the smaller side.
 */
public class CornerShape implements Shape {
    public final float radius;
    public final int unit;

    public CornerShape(float radius, int unit) {
        this.radius = radius;
        this.unit = unit;
    }

    @Override
    public final ShapeOutline createOutline(long size, LayoutDir layoutDirection, Density density) {
        float width = Float.intBitsToFloat((int) (size >> 32));
        float height = Float.intBitsToFloat((int) size);
        float r = this.unit == 0 ? density.toPx(this.radius) : this.unit == 1 ? this.radius : Math.min(width, height) * this.radius / 100.0F;
        r = Math.max(0.0F, Math.min(r, Math.min(width, height) / 2.0F));
        Path path = new Path();
        path.addRoundRect(new RectF(0.0F, 0.0F, width, height), r, r, Path.Direction.CW);
        return new ShapeOutline(path, new Rect4(0.0F, 0.0F, width, height));
    }

    @Override
    public final boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((CornerShape) other).radius == this.radius && ((CornerShape) other).unit == this.unit;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.radius) * 31 + this.unit;
    }
}
