package unnamed;

import java.util.List;

/**
 * A pointer event: the changes of the pointers it reports.
 */
public final class oj2 {
    public final List changes;

    public oj2(List changes) {
        this.changes = changes;
    }
}
