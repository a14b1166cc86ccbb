package unnamed;

/** Receives one value. */
public interface Listener {
    void accept(Object value);
}
