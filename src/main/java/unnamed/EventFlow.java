package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A flow of events shared by its collectors; each emitted event goes to every collector.
 */
public final class EventFlow {
    public final CopyOnWriteArrayList<UnaryFunction> collectors = new CopyOnWriteArrayList<>();

    /** Hands event to every collector; the first argument is not used. */
    public final boolean emit(Object unused, Object event) {
        for (UnaryFunction collector : collectors) {
            collector.invoke(event);
        }
        return true;
    }
}
