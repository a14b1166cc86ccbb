package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A compiled SQLite statement. Arguments are bound by 1-based index; G steps it: a query moves to
 * its next row, anything else executes once. Columns are read by 0-based index from the current
 * row.
 */
public final class pb2 implements AutoCloseable {
    public final SQLiteDatabase db;
    public final String sql;
    public final boolean query;
    private final ArrayList<Object> args = new ArrayList<>();
    private Cursor cursor;
    private SQLiteStatement statement;

    public pb2(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
        String head = sql.trim().toUpperCase(Locale.ROOT);
        this.query = head.startsWith("SELECT") || head.startsWith("PRAGMA") || head.startsWith("WITH");
        if (!query) {
            this.statement = db.compileStatement(sql);
        }
    }

    private void bind(int index, Object value) {
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
        if (statement != null) {
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Long) {
                statement.bindLong(index, (Long) value);
            } else if (value instanceof Double) {
                statement.bindDouble(index, (Double) value);
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, (String) value);
            }
        }
    }

    public final void w(int index, String value) {
        bind(index, value);
    }

    public final void d(int index, long value) {
        bind(index, value);
    }

    public final void f(int index, byte[] value) {
        bind(index, value);
    }

    /** Steps the statement; true while a query has a current row. */
    public final boolean G() {
        if (!query) {
            statement.execute();
            return false;
        }
        if (cursor == null) {
            cursor = db.rawQueryWithFactory((database, driver, table, sqlQuery) -> {
                for (int i = 0; i < args.size(); i++) {
                    Object value = args.get(i);
                    if (value == null) {
                        sqlQuery.bindNull(i + 1);
                    } else if (value instanceof Long) {
                        sqlQuery.bindLong(i + 1, (Long) value);
                    } else if (value instanceof Double) {
                        sqlQuery.bindDouble(i + 1, (Double) value);
                    } else if (value instanceof byte[]) {
                        sqlQuery.bindBlob(i + 1, (byte[]) value);
                    } else {
                        sqlQuery.bindString(i + 1, (String) value);
                    }
                }
                return new SQLiteCursor(driver, table, sqlQuery);
            }, sql, null, null);
        }
        return cursor.moveToNext();
    }

    public final String h(int column) {
        return cursor.getString(column);
    }

    public final long getLong(int column) {
        return cursor.getLong(column);
    }

    public final byte[] getBlob(int column) {
        return cursor.getBlob(column);
    }

    public final boolean isNull(int column) {
        return cursor.isNull(column);
    }

    public final int getColumnCount() {
        return query ? cursorForColumns().getColumnCount() : 0;
    }

    public final String getColumnName(int column) {
        return cursorForColumns().getColumnName(column);
    }

    private Cursor cursorForColumns() {
        if (cursor == null) {
            G();
            cursor.moveToPosition(-1);
        }
        return cursor;
    }

    @Override
    public final void close() {
        if (cursor != null) {
            cursor.close();
        }
        if (statement != null) {
            statement.close();
        }
    }
}
