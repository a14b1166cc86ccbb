package unnamed;

/**
 * A packed int size (width high, height low) as a packed float size, and the thread state of a
 * coroutine context. This runtime has no thread context elements, so updating gives NO_ELEMENTS
 * and there is nothing to restore.
 */
public final class CoreStatics {
    public static final Object NO_ELEMENTS = new Object();

    public static Object update(CoroutineContext context, Object countOrElement) {
        return NO_ELEMENTS;
    }

    public static void restore(CoroutineContext context, Object oldState) {
    }

    public static long toSize(long intSize) {
        float width = (int) (intSize >> 32);
        float height = (int) intSize;
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
