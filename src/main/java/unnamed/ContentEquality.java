package unnamed;

/**
 * Equality, ordering and lateinit checks that compiled code calls instead of inlining them.
 */
public final class ContentEquality {
    private ContentEquality() {
    }

    /** Null-safe equals: two nulls are equal, otherwise first.equals(second). */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** A boxed float against a primitive one, compared as numbers; null is never equal. */
    public static boolean areEqual(Float first, float second) {
        return first != null && first.floatValue() == second;
    }

    /** Orders two comparables with null before any value. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** Throws NullPointerException when value is null. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Thrown when a lateinit property or captured variable is read before it was set. */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static final class UninitializedPropertyAccessException extends RuntimeException {
        public UninitializedPropertyAccessException(String message) {
            super(message);
        }
    }

    // The same operations under the names some callers use.
    public static boolean areEqualFloat(Float first, float second) {
        return areEqual(first, second);
    }

    public static void checkInitialized(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static boolean equal(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean equalsNum(Float first, float second) {
        return areEqual(first, second);
    }

    public static void failMissing(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static boolean floatEquals(Float first, float second) {
        return areEqual(first, second);
    }

    public static boolean i(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void requireNamed(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static boolean same(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void throwNotInitialized(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void throwNpe(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static boolean valuesEqual(Object first, Object second) {
        return areEqual(first, second);
    }

    /**
     * The modifier whose drawing becomes the backdrop scope reads for the glass entries. This
     * runtime draws no backdrop layer, so the modifier stays as it is.
     */
    public static ComposeModifier colorOf(ColorElement element, LayoutScope scope) {
        return element;
    }
}
