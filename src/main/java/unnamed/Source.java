package unnamed;

/**
 * A function of three arguments.
 */
public interface Source {
    Object invoke(Object first, Object second, Object third);
}
