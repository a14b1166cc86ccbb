package unnamed;

/** A resource an effect closes when it is disposed. */
public interface ClosableResource {
    void close();
}
