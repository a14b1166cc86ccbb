package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

/**
 * Pointer input for a key. The views here take touches themselves, so the modifier stays as it
 * is.
 */
public final class PointerInputs {
    public static ComposeModifier attach(ComposeModifier modifier, Object key, PointerInputEventHandler handler) {
        return modifier;
    }
}
