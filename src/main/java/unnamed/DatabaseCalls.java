package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Runs a block on the work database's connection, inside a transaction when asked.
 */
public final class DatabaseCalls {
    public static Object perform(WorkDatabase database, boolean readOnly, boolean inTransaction, UnaryFunction block) {
        if (!inTransaction) {
            return block.invoke(database.connection);
        }
        database.b();
        try {
            Object result = block.invoke(database.connection);
            database.p();
            return result;
        } finally {
            database.l();
        }
    }
}
