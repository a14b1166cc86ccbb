// Stands in for WorkManager's Room database as the minified code calls it (w() work specs, v() progress, b/p/l begin/succeed/end a transaction, n runs a Callable in one).
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

import unnamed.WorkDao;
import unnamed.cd3;
import unnamed.nb2;

public final class WorkDatabase {
    public final SQLiteDatabase db;
    public final nb2 connection;

    public WorkDatabase(SQLiteDatabase db) {
        this.db = db;
        this.connection = new nb2(db);
    }

    public final WorkDao w() {
        return new WorkDao(this, connection);
    }

    public final cd3 v() {
        return new cd3(this);
    }

    public final void b() {
        db.beginTransaction();
    }

    public final void p() {
        db.setTransactionSuccessful();
    }

    public final void l() {
        db.endTransaction();
    }

    public final Object n(Callable callable) {
        b();
        try {
            Object result = callable.call();
            p();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            l();
        }
    }

    public final void runInTransaction(Runnable runnable) {
        b();
        try {
            runnable.run();
            p();
        } finally {
            l();
        }
    }
}
