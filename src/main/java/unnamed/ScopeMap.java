package unnamed;

import java.util.HashMap;

/**
 * Scope entries by the key they observe.
 */
public final class ScopeMap extends HashMap<Object, Object> {
}
