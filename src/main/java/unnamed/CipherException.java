package unnamed;

/** A ciphertext that does not decrypt or authenticate. */
public class CipherException extends CryptoException {
    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
