package unnamed;

public final class KeyboardControllerImpl {
}
