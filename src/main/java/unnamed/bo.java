package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

/**
 * A canvas of the composer UI over an android.graphics.Canvas.
 */
public final class bo {
    public final Canvas canvas;

    public bo(Canvas canvas) {
        this.canvas = canvas;
    }

    public static void j(bo canvas, Rect4 rect) {
        canvas.c(rect.left, rect.top, rect.right, rect.bottom, 1);
    }

    /** Saves the matrix and clip; h() restores them. */
    public final void k() {
        this.canvas.save();
    }

    public final void h() {
        this.canvas.restore();
    }

    public final void d(float dx, float dy) {
        this.canvas.translate(dx, dy);
    }

    /** Clips to the rectangle: op 0 takes it out of the clip, 1 intersects. */
    public final void c(float left, float top, float right, float bottom, int op) {
        if (op == 0) {
            this.canvas.clipOutRect(left, top, right, bottom);
        } else {
            this.canvas.clipRect(left, top, right, bottom);
        }
    }

    public final void e(Path path, PaintHolder paint) {
        this.canvas.drawPath(path, paint.paint);
    }
}
