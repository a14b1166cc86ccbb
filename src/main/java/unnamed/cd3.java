package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Progress records of running work, in database a.
 */
public final class cd3 {
    public final WorkDatabase a;

    public cd3(WorkDatabase a) {
        this.a = a;
    }
}
