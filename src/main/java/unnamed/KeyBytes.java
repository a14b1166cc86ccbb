package unnamed;

import java.util.Arrays;

/** A symmetric key: the first length bytes of the given array, copied. */
public final class KeyBytes {
    public final byte[] key;

    public KeyBytes(int length, byte[] source) {
        this.key = Arrays.copyOf(source, length);
    }
}
