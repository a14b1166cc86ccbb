package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value data passed into and out of a piece of work; b is the empty data.
 */
public final class a50 {
    public static final a50 b = new a50(new HashMap<>());
    public final Map<String, Object> a;

    public a50(Map<String, Object> values) {
        this.a = values;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof a50 && a.equals(((a50) other).a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }

    @Override
    public final String toString() {
        return "Data {" + a + '}';
    }
}
