package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A composition for tooling: its slot table and its key.
 */
public final class CompositionInfo {
    public final SlotStore slots;
    public final Object key;

    public CompositionInfo(SlotStore slots, Object key) {
        this.slots = slots;
        this.key = key;
    }

    /** The groups above this composition; a root composition has none. */
    public final List parentPath() {
        return new ArrayList();
    }
}
