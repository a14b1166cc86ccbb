package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * A connection to an SQLite database that compiles statements.
 */
public final class nb2 {
    public final SQLiteDatabase db;

    public nb2(SQLiteDatabase db) {
        this.db = db;
    }

    /** Compiles sql into a statement to bind, step and read. */
    public final pb2 M(String sql) {
        return new pb2(db, sql);
    }

    /** Rows changed by the last INSERT, UPDATE or DELETE on this connection. */
    public final int changes() {
        pb2 statement = M("SELECT changes()");
        try {
            return statement.G() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }
}
