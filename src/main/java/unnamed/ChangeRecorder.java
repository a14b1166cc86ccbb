package unnamed;

import java.util.ArrayDeque;

/**
 * Records the operations a composition pass produces; realizeOperations flushes what is pending.
 */
public final class ChangeRecorder {
    public final Writer writer = new Writer();
    public int pending;

    public static final class Writer {
        public final ArrayDeque operations = new ArrayDeque();
    }

    public final void realizeOperations(boolean force) {
        this.pending = 0;
    }
}
