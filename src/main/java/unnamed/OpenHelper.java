package unnamed;

/**
 * Opens a database for reading and writing.
 */
public interface OpenHelper {
    nb2 getWritableDatabase();

    void close();
}
