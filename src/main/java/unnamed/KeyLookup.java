package unnamed;

/**
 * A key as a value: the Android key code in the high 32 bits.
 */
public final class KeyLookup {
    public static long keyFor(int keyCode) {
        return (long) keyCode << 32;
    }
}
