package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one piece of work and records its outcome: a is its spec, c its id, h and i the spec and
 * dependency tables, k its description and m the dependents it enqueued.
 */
public final class yd3 {
    public final WorkRecord a;
    public final String c;
    public final m32.TaskExecutor d;
    public final WorkDatabase g;
    public final WorkDao h;
    public final na0 i;
    public final String k;
    public final List<String> m = new ArrayList<>();

    public yd3(gf0 builder) {
        this.a = builder.f;
        this.c = builder.f.id;
        this.d = builder.c;
        this.g = builder.e;
        this.h = builder.e.w();
        this.i = new na0(builder.e, h.connection);
        this.k = "Work [ id=" + c + ", tags={ " + String.join(", ", (List<String>) builder.g) + " } ]";
    }

    /** Finishes with result: a failure marks this work and what waits on it failed. */
    public final void a(la1 result) {
        f(result);
    }

    /** Puts the work back in the queue to run again; stopReason tells why it stopped. */
    public final void b(int stopReason) {
        h.h(wc3.ENQUEUED, c);
        h.g(System.currentTimeMillis(), c);
    }

    /** Starts the next period of repeating work. */
    public final void c() {
        h.h(wc3.ENQUEUED, c);
        h.g(System.currentTimeMillis(), c);
    }

    /** Work stopped while running runs again; returns whether it will. */
    public final boolean d(int stopReason) {
        if (h.b(c) != wc3.RUNNING) {
            return false;
        }
        b(stopReason);
        return true;
    }

    /** Marks this work and every piece waiting on it failed. */
    public final void f(la1 result) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(c);
        while (!ids.isEmpty()) {
            String specId = ids.remove(ids.size() - 1);
            if (h.b(specId) != wc3.CANCELLED) {
                h.h(wc3.FAILED, specId);
            }
            ids.addAll(i.a(specId));
        }
    }
}
