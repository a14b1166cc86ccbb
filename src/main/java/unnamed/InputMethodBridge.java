package unnamed;

public final class InputMethodBridge {
}
