package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Reads and writes work specs in the workspec table of the work database through its
 * connection. States are stored as their ordinal.
 */
public final class WorkDao {
    public final WorkDatabase db;
    public final nb2 connection;
    /** Inserts a spec, ignoring one whose id is already stored. */
    public final SpecInsert b = new SpecInsert();

    public WorkDao(WorkDatabase db, nb2 connection) {
        this.db = db;
        this.connection = connection;
    }

    /** Inserts a WorkRecord on a connection. */
    public static final class SpecInsert {
        public final void u(nb2 connection, Object entity) {
            WorkRecord spec = (WorkRecord) entity;
            pb2 statement = connection.M("INSERT OR IGNORE INTO workspec (id, state, worker_class_name, input_merger_class_name, initial_delay, interval_duration, flex_duration, run_attempt_count, backoff_policy, backoff_delay_duration, last_enqueue_time, schedule_requested_at, period_count, generation, required_network_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            try {
                statement.w(1, spec.id);
                statement.d(2, spec.state.ordinal());
                statement.w(3, spec.workerClassName);
                statement.w(4, spec.inputMergerClassName);
                statement.d(5, spec.initialDelay);
                statement.d(6, spec.intervalDuration);
                statement.d(7, spec.flexDuration);
                statement.d(8, spec.runAttemptCount);
                statement.d(9, spec.backoffPolicy.ordinal());
                statement.d(10, spec.backoffDelayDuration);
                statement.d(11, spec.lastEnqueueTime);
                statement.d(12, spec.scheduleRequestedAt);
                statement.d(13, spec.periodCount);
                statement.d(14, spec.generation);
                statement.d(15, spec.constraints.requiredNetworkType.ordinal());
                statement.G();
            } finally {
                statement.close();
            }
        }
    }

    /** The state of the spec with this id, or null when there is none. */
    public final wc3 b(String id) {
        pb2 statement = connection.M("SELECT state FROM workspec WHERE id=?");
        try {
            statement.w(1, id);
            return statement.G() ? wc3.values()[(int) statement.getLong(0)] : null;
        } finally {
            statement.close();
        }
    }

    /** Sets the state; returns the number of rows changed. */
    public final int h(wc3 state, String id) {
        return update("UPDATE workspec SET state=? WHERE id=?", state.ordinal(), id);
    }

    /** Sets the time the spec was last enqueued. */
    public final void g(long time, String id) {
        update("UPDATE workspec SET last_enqueue_time=? WHERE id=?", time, id);
    }

    private int update(String sql, long value, String id) {
        pb2 statement = connection.M(sql);
        try {
            statement.d(1, value);
            statement.w(2, id);
            statement.G();
            return connection.changes();
        } finally {
            statement.close();
        }
    }

    /** The spec with this id, or null when there is none. */
    public final WorkRecord getWorkSpec(String id) {
        pb2 statement = connection.M("SELECT id, state, worker_class_name, initial_delay, interval_duration, flex_duration, run_attempt_count, backoff_policy, backoff_delay_duration, last_enqueue_time, schedule_requested_at, period_count, generation, required_network_type FROM workspec WHERE id=?");
        try {
            statement.w(1, id);
            if (!statement.G()) {
                return null;
            }
            WorkRecord spec = new WorkRecord(statement.h(0), statement.h(2));
            spec.state = wc3.values()[(int) statement.getLong(1)];
            spec.initialDelay = statement.getLong(3);
            spec.intervalDuration = statement.getLong(4);
            spec.flexDuration = statement.getLong(5);
            spec.runAttemptCount = (int) statement.getLong(6);
            spec.backoffPolicy = BackoffMode.values()[(int) statement.getLong(7)];
            spec.backoffDelayDuration = statement.getLong(8);
            spec.lastEnqueueTime = statement.getLong(9);
            spec.scheduleRequestedAt = statement.getLong(10);
            spec.periodCount = (int) statement.getLong(11);
            spec.generation = (int) statement.getLong(12);
            RequiredNetworkType network = RequiredNetworkType.values()[(int) statement.getLong(13)];
            spec.constraints = new WorkConstraints(RequiredNetwork.DEFAULT, network, false, false, false, false, -1L, -1L, new java.util.LinkedHashSet());
            return spec;
        } finally {
            statement.close();
        }
    }
}
