package unnamed;

/**
 * A function of two arguments.
 */
public interface BinaryFunction {
    Object invoke(Object first, Object second);

    // The same call under the names some callers use.
    default Object create(Object first, Object second) {
        return invoke(first, second);
    }

    default Object h(Object first, Object second) {
        return invoke(first, second);
    }

    default Object handle(Object first, Object second) {
        return invoke(first, second);
    }
}
