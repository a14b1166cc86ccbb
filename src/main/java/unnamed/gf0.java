package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * What a worker wrapper is built from.
 */
public final class gf0 {
    public final Context a;
    public final WorkConfiguration b;
    public final m32.TaskExecutor c;
    public final m32 d;
    public final WorkDatabase e;
    public final WorkRecord f;
    public final List g;

    public gf0(Context context, WorkConfiguration configuration, m32.TaskExecutor executor, m32 processor, WorkDatabase database, WorkRecord spec, List tags) {
        this.a = context;
        this.b = configuration;
        this.c = executor;
        this.d = processor;
        this.e = database;
        this.f = spec;
        this.g = tags;
    }
}
