package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Handles pointer input for a key: events are read in scope; pending and config hold the latest
 * values the handler works with.
 */
public final class PointerHandler implements PointerInputEventHandler {
    public final ResultProvider scope;
    public final MutableState pending;
    public final InteractionKey key;
    public final MutableState config;
    public final int kind;

    public PointerHandler(ResultProvider scope, MutableState pending, InteractionKey key, MutableState config, int kind) {
        this.scope = scope;
        this.pending = pending;
        this.key = key;
        this.config = config;
        this.kind = kind;
    }
}
