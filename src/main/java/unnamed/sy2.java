package unnamed;

/**
 * Told of each new value of a text field, with the previous one (null when unknown).
 */
public interface sy2 {
    void a(Object previous, jy2 value);
}
