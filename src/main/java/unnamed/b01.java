package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An immutable copy of a list of media period ids. */
public final class b01 {
    public final List items;

    public b01(List items) {
        this.items = items;
    }

    public static b01 j(List source) {
        return new b01(java.util.Collections.unmodifiableList(new ArrayList(source)));
    }
}
