package unnamed;

import android.view.View;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The outline of a shape as a path, with its bounds.
 */
public final class ShapeOutline extends hi1 {
    private static final WeakHashMap<View, Listeners> POOLING = new WeakHashMap<>();
    public final android.graphics.Path path;
    public final Rect4 bounds;

    public ShapeOutline(android.graphics.Path path, Rect4 bounds) {
        this.path = path;
        this.bounds = bounds;
    }

    public final Rect4 bounds() {
        return this.bounds;
    }

    /** The pooling-container listeners kept for a view. */
    public static Listeners poolingContainer(View view) {
        synchronized (POOLING) {
            Listeners listeners = POOLING.get(view);
            if (listeners == null) {
                listeners = new Listeners();
                POOLING.put(view, listeners);
            }
            return listeners;
        }
    }

    public static final class Listeners {
        public final ArrayList<PoolingListener> listeners = new ArrayList<>();
    }
}
