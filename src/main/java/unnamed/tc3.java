package unnamed;

/**
 * A unit of work run on a background thread.
 */
public interface tc3 {
    void b() throws Exception;
}
