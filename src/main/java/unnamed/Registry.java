package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers told when global state changes are applied, and registrations of event handlers.
 */
public final class Registry {
    public static final Object lock = new Object();
    public static List handlers = new ArrayList();
    public final ArrayList registrations = new ArrayList();

    /** Applies pending global changes so every handler sees the state as it is now. */
    public static void flush() {
        Composer.invalidateAll();
    }

    public final void register(Object event, Object handler, Object callback, ExecutionContext context) {
        this.registrations.add(new Object[]{event, handler, callback, context});
    }
}
