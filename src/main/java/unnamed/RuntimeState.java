package unnamed;

public final class RuntimeState {
}
