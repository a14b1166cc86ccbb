package unnamed;

/**
 * Undoes a registration: removes the entry it was created for.
 */
public interface Action {
    void removeEntry();
}
