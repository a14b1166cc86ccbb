package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Kind 2 saves a state handle: a copy of the values it holds at that moment. */
public final class TaskHandler implements Task {
    public final int kind;
    public final StateHolder owner;

    public TaskHandler(int kind, StateHolder owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return new LinkedHashMap((Map) this.owner.primary);
    }
}
