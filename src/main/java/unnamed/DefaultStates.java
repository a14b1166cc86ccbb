package unnamed;

/**
 * The value of a state nothing has been put in yet.
 */
public final class DefaultStates {
    public static final Object NULL_VALUE = null;
}
