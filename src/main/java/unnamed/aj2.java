package unnamed;

import java.util.LinkedHashMap;

/**
 * Collects semantics properties by key.
 */
public final class aj2 {
    public final LinkedHashMap<Object, Object> properties = new LinkedHashMap<>();

    public final void a(Object key, Object value) {
        properties.put(key, value);
    }
}
