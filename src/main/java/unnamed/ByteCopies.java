package unnamed;

/**
 * Copies of byte arrays that pass null through.
 */
public final class ByteCopies {
    public static byte[] cloneOf(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
