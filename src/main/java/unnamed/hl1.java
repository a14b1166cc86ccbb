package unnamed;

import java.util.ArrayList;

/**
 * Where a component reports its interactions (focus, press) to those who observe them.
 */
public final class hl1 {
    public final ArrayList interactions = new ArrayList();
}
