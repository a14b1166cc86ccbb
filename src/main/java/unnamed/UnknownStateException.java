package unnamed;

/** Raised when a value arrives in a state that cannot be decoded. */
public final class UnknownStateException extends RuntimeException {
}
