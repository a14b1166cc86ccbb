package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects request headers in the order they are put; build gives the header map. */
public final class HeaderBuilder {
    public final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> build() {
        return headers;
    }
}
