package unnamed;

/**
 * The single "no value" result that lambdas and callbacks return.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
