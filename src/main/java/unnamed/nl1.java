package unnamed;

import java.util.HashMap;

/**
 * A map of the observations recorded for a scope: g reads, l writes.
 */
public final class nl1 extends HashMap<Object, Object> {
    public final Object g(Object key) {
        return get(key);
    }

    public final void l(Object key, Object value) {
        put(key, value);
    }
}
