package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Dependencies between pieces of work, in database a.
 */
public final class na0 {
    public final WorkDatabase a;
    public final nb2 connection;

    public na0(WorkDatabase a, nb2 connection) {
        this.a = a;
        this.connection = connection;
    }

    /** Ids of the work that waits for prerequisiteId. */
    public final List<String> a(String prerequisiteId) {
        List<String> dependents = new ArrayList<>();
        pb2 statement = connection.M("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        try {
            statement.w(1, prerequisiteId);
            while (statement.G()) {
                dependents.add(statement.h(0));
            }
        } finally {
            statement.close();
        }
        return dependents;
    }
}
