package unnamed;

import java.util.HashMap;

/**
 * The composition locals in effect at a point of the composition, by local.
 */
public final class LocalMap extends HashMap<Object, Object> {
    public LocalMap() {
    }

    public LocalMap(LocalMap from) {
        super(from);
    }
}
