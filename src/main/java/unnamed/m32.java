package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Processes work: g holds the wrapper running each spec id, h the requests for it, j the
 * listeners told when work finishes; k guards them.
 */
public final class m32 {
    public static final String l = "WM-Processor";
    public final Context b;
    public final WorkConfiguration c;
    public final TaskExecutor d;
    public final WorkDatabase e;
    public final HashMap<String, yd3> g = new HashMap<>();
    public final HashMap<String, Set> h = new HashMap<>();
    public final ArrayList<wi0> j = new ArrayList<>();
    public final Object k = new Object();

    /** Where work runs: s for bookkeeping in order, p for the workers. */
    public static final class TaskExecutor {
        public final SerialExecutor s;
        public final w00 p;

        public TaskExecutor(SerialExecutor s, w00 p) {
            this.s = s;
            this.p = p;
        }
    }

    public m32(Context context, WorkConfiguration configuration, TaskExecutor executor, WorkDatabase database) {
        this.b = context;
        this.c = configuration;
        this.d = executor;
        this.e = database;
    }

    /** The wrapper running id, or null; callers hold k. */
    public final yd3 c(String specId) {
        return g.get(specId);
    }

    /** Drops the wrapper and requests of id; callers hold k. */
    public final yd3 b(String specId) {
        h.remove(specId);
        return g.remove(specId);
    }
}
