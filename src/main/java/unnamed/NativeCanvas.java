package unnamed;

import android.graphics.Canvas;

/**
 * The android.graphics.Canvas under a canvas of the composer UI.
 */
public final class NativeCanvas {
    public static Canvas of(bo canvas) {
        return canvas.canvas;
    }
}
