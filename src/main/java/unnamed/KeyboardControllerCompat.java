package unnamed;

public final class KeyboardControllerCompat {
}
