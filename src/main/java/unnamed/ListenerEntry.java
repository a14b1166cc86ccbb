package unnamed;

import java.util.HashSet;

/**
 * A registered listener with the event flags collected for it since its last flush. A released
 * entry gets no more events.
 */
public final class ListenerEntry {
    public final Object listener;
    public final HashSet<Integer> flags = new HashSet<>();
    public boolean needsFlush;
    public boolean released;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
