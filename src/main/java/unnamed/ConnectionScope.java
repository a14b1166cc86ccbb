package unnamed;

import java.util.LinkedHashMap;

/** Registry of the bindings that save a component's state, by key; a key can be connected once. */
public final class ConnectionScope {
    public final LinkedHashMap<String, Object> bindings = new LinkedHashMap<>();

    public void connect(String key, Object binding) {
        if (bindings.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        bindings.put(key, binding);
    }
}
