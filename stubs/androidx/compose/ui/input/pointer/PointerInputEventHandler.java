// Stands in for Compose UI's PointerInputEventHandler: the views here take touches themselves, so it only marks a handler.
package androidx.compose.ui.input.pointer;

public interface PointerInputEventHandler {
}
