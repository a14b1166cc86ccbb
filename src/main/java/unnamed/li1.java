package unnamed;

/**
 * Argument and state assertions.
 */
public final class li1 {
    private li1() {
    }

    public static void i(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void r(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
