package unnamed;

/**
 * A function of one argument.
 */
public interface UnaryFunction {
    Object invoke(Object arg);

    // The same call under the names some callers use.
    default Object a(Object arg) {
        return invoke(arg);
    }

    default Object apply(Object arg) {
        return invoke(arg);
    }

    default Object attachSurface(Object arg) {
        return invoke(arg);
    }

    default Object log(Object arg) {
        return invoke(arg);
    }

    default Object map(Object arg) {
        return invoke(arg);
    }

    default Object onSegmentSelected(Object arg) {
        return invoke(arg);
    }

    default Object open(Object arg) {
        return invoke(arg);
    }

    default Object value(Object arg) {
        return invoke(arg);
    }

    default Object accept(Object arg) {
        return invoke(arg);
    }
}
