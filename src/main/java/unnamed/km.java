package unnamed;

/**
 * A bundle could not be read or written.
 */
public final class km extends Exception {
    public km(String message, Throwable cause) {
        super(message, cause);
    }
}
