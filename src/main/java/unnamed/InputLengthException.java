package unnamed;

/** An input or output buffer too short for the operation. */
public class InputLengthException extends RuntimeException {
    public InputLengthException(String message) {
        super(message);
    }
}
