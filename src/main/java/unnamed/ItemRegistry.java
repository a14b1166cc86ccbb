package unnamed;

import java.util.HashSet;

public final class ItemRegistry {
    public final HashSet keys = new HashSet();
}
