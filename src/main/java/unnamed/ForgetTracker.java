package unnamed;

import java.util.ArrayList;

/**
 * Collects what a change forgets: values still to be forgotten and nodes to be released.
 */
public final class ForgetTracker implements TaskKey {
    public final ArrayList pending = new ArrayList();
    public final ArrayList released = new ArrayList();

    public final void release(NodeLifecycle node) {
        this.released.add(node);
    }
}
