package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens a database file through the platform helper, kept in the no-backup directory when asked,
 * and lets the callback create or upgrade it.
 */
public final class SqliteHelperImpl implements OpenHelper {
    public final SQLiteOpenHelper helper;
    public final boolean allowDataLossOnRecovery;
    private final Context context;

    public SqliteHelperImpl(Context context, String name, OpenCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
        this.context = context;
        String path = useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getAbsolutePath() : name;
        this.helper = new SQLiteOpenHelper(context, path, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(new nb2(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new nb2(db), oldVersion, newVersion);
            }
        };
    }

    @Override
    public final nb2 getWritableDatabase() {
        try {
            return new nb2(helper.getWritableDatabase());
        } catch (RuntimeException e) {
            if (!allowDataLossOnRecovery) {
                throw e;
            }
            // A corrupt file is deleted and opened afresh.
            helper.close();
            String name = helper.getDatabaseName();
            if (name != null) {
                SQLiteDatabase.deleteDatabase(context.getDatabasePath(name));
            }
            return new nb2(helper.getWritableDatabase());
        }
    }

    @Override
    public final void close() {
        helper.close();
    }
}
