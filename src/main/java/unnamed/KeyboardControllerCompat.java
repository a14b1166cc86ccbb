package unnamed;

/**
 * The keyboard controller of the platform version (a KeyboardControllerImpl).
 */
public final class KeyboardControllerCompat {
    public final Object impl;

    public KeyboardControllerCompat(Object impl) {
        this.impl = impl;
    }
}
