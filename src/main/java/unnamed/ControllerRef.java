package unnamed;

public final class ControllerRef {
}
